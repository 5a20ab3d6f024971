/*
 * Holds three integer identifiers as public, reassignable static fields.
 */
package app.resources;

public abstract class ResourceIdGroupOne {
    public static int firstId = 2130968620;
    public static int secondId = 2130968758;
    public static int thirdId = 2130968810;
}
