/*
 * Holds integer identifiers in two series of static fields, upper-lettered and lower-lettered,
 * that other code reads by name. The fields are public and not final, so any caller can reassign
 * them, and every reader sees the change.
 */
package app.resources;

public abstract class ResourceIdGroupTwo {
    public static int idUpperA = 2131361824;
    public static int idUpperB = 2131361825;
    public static int idUpperC = 2131361826;
    public static int idUpperD = 2131361827;
    public static int idUpperE = 2131361828;
    public static int idUpperF = 2131361829;
    public static int idUpperG = 2131361830;
    /**
     * Values from idUpperA to idUpperG rise by one, from 2131361824 to 2131361830; the series
     * resumes here at 2131362019, so the upper names do not form one contiguous range.
     */
    public static int idUpperH = 2131362019;
    public static int idUpperI = 2131362020;
    public static int idUpperJ = 2131362021;
    public static int idUpperK = 2131362022;
    public static int idUpperL = 2131362023;
    public static int idUpperM = 2131362024;
    public static int idUpperN = 2131362025;
    public static int idUpperO = 2131362026;
    public static int idUpperP = 2131362027;
    /**
     * 2131362028 is skipped here: idUpperP is 2131362027 and idUpperQ is 2131362029.
     */
    public static int idUpperQ = 2131362029;
    public static int idUpperR = 2131362030;
    public static int idUpperS = 2131362031;

    /**
     * The lower series runs one apart, from 2131361798 for idLowerA to 2131361823 for idLowerZ,
     * and idLowerZ plus one equals idUpperA.
     */
    public static int idLowerA = 2131361798;
    public static int idLowerB = 2131361799;
    public static int idLowerC = 2131361800;
    public static int idLowerD = 2131361801;
    public static int idLowerE = 2131361802;
    public static int idLowerF = 2131361803;
    public static int idLowerG = 2131361804;
    public static int idLowerH = 2131361805;
    public static int idLowerI = 2131361806;
    public static int idLowerJ = 2131361807;
    public static int idLowerK = 2131361808;
    public static int idLowerL = 2131361809;
    public static int idLowerM = 2131361810;
    public static int idLowerN = 2131361811;
    public static int idLowerO = 2131361812;
    public static int idLowerP = 2131361813;
    public static int idLowerQ = 2131361814;
    public static int idLowerR = 2131361815;
    public static int idLowerS = 2131361816;
    public static int idLowerT = 2131361817;
    public static int idLowerU = 2131361818;
    public static int idLowerV = 2131361819;
    public static int idLowerW = 2131361820;
    public static int idLowerX = 2131361821;
    public static int idLowerY = 2131361822;
    public static int idLowerZ = 2131361823;

}
