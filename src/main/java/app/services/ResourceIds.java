/*
 * Holds one fixed resource id as a compile-time int constant.
 */
package app.services;

/**
 * Resource IDs.
 */
public final class ResourceIds {
    public static final int common_google_play_services_unknown_issue = 2131755064;
}
