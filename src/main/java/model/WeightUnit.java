/*
 * Lists the two units a weight can be given in.
 */
package model;

public enum WeightUnit {
    Kg, Lbs
}
