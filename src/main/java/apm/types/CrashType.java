/*
 * Lists crash and error categories. Each constant carries an integer code, 0 through 7 in
 * declaration order, and a short text label.
 */
package apm.types;

public enum CrashType {

    CRASH_JAVA(0, "JavaCrash"),
    EXCEPTION_JAVA(1, "JavaException"),
    CRASH_NATIVE(2, "NativeCrash"),
    ERROR_U3D(3, "U3DError"),
    ANR(4, "ANR"),
    ERROR_C_JS(5, "C2dxError"),
    OOM(6, "OOM"),
    BIG_IMAGE(7, "BigImage");

    public final int code;
    public final String label;

    CrashType(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
