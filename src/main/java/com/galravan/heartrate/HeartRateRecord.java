/*
 * One stored heart-rate measurement: bpm, label, timestamp, database id and the sampled trace
 * stored as a separator-joined string. setValues and parseValues convert the trace between a float
 * array and that string.
 */
package com.galravan.heartrate;

class HeartRateRecord {
    /**
     * Used by both setValues and parseValues, so changing it changes how every record's trace is
     * written and split.
     */
    public static String separator=",";
    /**
     * Neither constructor sets it, so it stays 0 until setRecordId is called.
     */
    private int recordId;
    private String label;
    private int bpm;
    private long timestamp;
    private String valuesCsv;

    HeartRateRecord(){
    }
    HeartRateRecord(int bpm, String label, long timestamp, String valuesCsv){
        this.label=label;
        this.bpm =bpm;
        this.timestamp=timestamp;
        this.valuesCsv=valuesCsv;
    }
    public Float[] parseValues(){
        // Three characters or fewer give null rather than an array, so a blank trace, such as the
        // "" setValues writes for an empty array, comes back as null.
        if(valuesCsv==null || valuesCsv.length()<=3){
            return null;
        }else{
            String[] dummy=valuesCsv.split(separator);
            Float[] vals=new Float[dummy.length];

            for(int n=0;n<vals.length;n++){
                // A token that isn't a float makes Float.parseFloat throw NumberFormatException.
                vals[n]=Float.parseFloat(dummy[n]);
            }
            return vals;
        }

    }
    public int getRecordId() {
        return recordId;
    }

    public String getLabel() {
        return label;
    }

    int getBpm() {
        return bpm;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValuesCsv() {
        return valuesCsv;
    }

    public void setValues(float[] values) {
        String buf="";
        for(int n=0;n<values.length;n++){
            // Each float is appended in its Float.toString form, so {1.5f, 2f} becomes "1.5,2.0",
            // with no trailing separator.
            buf+=values[n];
            if(n<values.length-1){
                buf+=separator;
            }
        }
        this.valuesCsv=buf;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValuesCsv(String valuesCsv) {
        this.valuesCsv = valuesCsv;
    }
}
