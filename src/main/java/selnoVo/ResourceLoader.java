/*
 * Shared helpers for the game: fixed-point trigonometry on whole degrees with values scaled by
 * 1024, integer geometry with a square root, random numbers, and loading of images and raw
 * resource bytes. The first static initializer builds the sine table and a Random, and the second
 * loads the menu and camera icons. loadAll must run before cos or atan2, because only initTables
 * builds the cosine and tangent tables from the sine table. Failed loads are printed or swallowed
 * and give null instead of an exception.
 */
package selnoVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    /**
     * Shared by randomRange and randomInt.
     */
    public static Random random;

    // sine of 0..90 degrees, scaled by 1024
    private static short[] sinTable;

    /**
     * Cosine for each degree 0..90 on the same 1024 scale; null until initTables runs.
     */
    private static short[] cosTable;

    /**
     * Tangent for each degree 0..90, scaled by 1024; degree 90 holds Integer.MAX_VALUE.
     */
    private static int[] tanTable;

    static {
        random = new Random();
        // Index 0 keeps the default 0, which makes the cosine of 90 zero.
        short[] shortArray = new short[91];
        shortArray[1] = 18;
        shortArray[2] = 36;
        shortArray[3] = 54;
        shortArray[4] = 71;
        shortArray[5] = 89;
        shortArray[6] = 107;
        shortArray[7] = 125;
        shortArray[8] = 143;
        shortArray[9] = 160;
        shortArray[10] = 178;
        shortArray[11] = 195;
        shortArray[12] = 213;
        shortArray[13] = 230;
        shortArray[14] = 248;
        shortArray[15] = 265;
        shortArray[16] = 282;
        shortArray[17] = 299;
        shortArray[18] = 316;
        shortArray[19] = 333;
        shortArray[20] = 350;
        shortArray[21] = 367;
        shortArray[22] = 384;
        shortArray[23] = 400;
        shortArray[24] = 416;
        shortArray[25] = 433;
        shortArray[26] = 449;
        shortArray[27] = 465;
        shortArray[28] = 481;
        shortArray[29] = 496;
        shortArray[30] = 512;
        shortArray[31] = 527;
        shortArray[32] = 543;
        shortArray[33] = 558;
        shortArray[34] = 573;
        shortArray[35] = 587;
        shortArray[36] = 602;
        shortArray[37] = 616;
        shortArray[38] = 630;
        shortArray[39] = 644;
        shortArray[40] = 658;
        shortArray[41] = 672;
        shortArray[42] = 685;
        shortArray[43] = 698;
        shortArray[44] = 711;
        shortArray[45] = 724;
        shortArray[46] = 737;
        shortArray[47] = 749;
        shortArray[48] = 761;
        shortArray[49] = 773;
        shortArray[50] = 784;
        shortArray[51] = 796;
        shortArray[52] = 807;
        shortArray[53] = 818;
        shortArray[54] = 828;
        shortArray[55] = 839;
        shortArray[56] = 849;
        shortArray[57] = 859;
        shortArray[58] = 868;
        shortArray[59] = 878;
        shortArray[60] = 887;
        shortArray[61] = 896;
        shortArray[62] = 904;
        shortArray[63] = 912;
        shortArray[64] = 920;
        shortArray[65] = 928;
        shortArray[66] = 935;
        shortArray[67] = 943;
        shortArray[68] = 949;
        shortArray[69] = 956;
        shortArray[70] = 962;
        shortArray[71] = 968;
        shortArray[72] = 974;
        shortArray[73] = 979;
        shortArray[74] = 984;
        shortArray[75] = 989;
        shortArray[76] = 994;
        shortArray[77] = 998;
        shortArray[78] = 1002;
        shortArray[79] = 1005;
        shortArray[80] = 1008;
        shortArray[81] = 1011;
        shortArray[82] = 1014;
        shortArray[83] = 1016;
        shortArray[84] = 1018;
        shortArray[85] = 1020;
        shortArray[86] = 1022;
        shortArray[87] = 1023;
        shortArray[88] = 1023;
        shortArray[89] = 1024;
        shortArray[90] = 1024;
        sinTable = shortArray;
    }

    public static void initTables(){

        cosTable = new short[91];
        tanTable = new int[91];
        for (int i = 0; i <= 90; i++) {
            // Mirrors the sine table, since cos(i) equals sin(90 - i).
            cosTable[i] = sinTable[90 - i];
            // Only degree 90 has a zero cosine, so it alone gets the largest int instead of a
            // division by zero.
            if (cosTable[i] == 0) {
                tanTable[i] = Integer.MAX_VALUE;
                continue;
            }
            // Shifting the sine left by 10 keeps the 1024 scale after the division; at 45 degrees,
            // 724 << 10 divided by 724 gives 1024.
            tanTable[i] = (sinTable[i] << 10) / cosTable[i];
        }
    }

    /**
     * Returns null after printing the path when the image cannot be created, so callers must check
     * for null.
     */
    public static final Image loadImage(String path){

        Image tmp = null;
        try {
            tmp = Image.createImage(path);
        }
        catch (Exception exception) {
        }
        if (tmp == null) {
            System.out.println(new StringBuffer().append("Load image '").append(path).append("': ERROR!!!").toString());
        }
        return tmp;
    }

    /**
     * Folds the angle into the first quadrant and then sets the sign: sin(210) falls in the third
     * range and returns -sinTable[30], which is -512.
     */
    public static final int sin(int deg){

        int n;
        n = ResourceLoader.normalizeAngle(deg);
        if (n >= 0 && n < 90) {
            return sinTable[n];
        }
        if (n >= 90 && n < 180) {
            return sinTable[180 - n];
        }
        if (n >= 180 && n < 270) {
            return -sinTable[n - 180];
        }
        return -sinTable[360 - n];
    }

    /**
     * Folds the angle the same way as sin but uses cosine signs, positive in the first and fourth
     * quadrants; needs initTables to have run.
     */
    public static final int cos(int deg){

        int n;
        n = ResourceLoader.normalizeAngle(deg);
        if (n >= 0 && n < 90) {
            return cosTable[n];
        }
        if (n >= 90 && n < 180) {
            return -cosTable[180 - n];
        }
        if (n >= 180 && n < 270) {
            return -cosTable[n - 180];
        }
        return cosTable[360 - n];
    }

    /**
     * Angle in whole degrees measured from the y axis, so y 0 with x > 0 gives 90; needs
     * initTables to have run.
     */
    public static final int atan2(int y, int x){

        int ay;
        int i;
        int result;
        if (y != 0) {
            result = 0;
            // ay is |x / y| scaled by 1024. The loop takes the first degree whose tangent reaches
            // ay, and degree 90 always matches because it holds the largest int.
            ay = Math.abs((x << 10) / y);
            for (i = 0; i <= 90; ++i) {
                if (tanTable[i] >= ay) {
                    result = i;
                    break;
                }
            }
            // Moves the first-quadrant angle into the quadrant given by the signs; for example, x
            // 10 and y -10 give ay 1024, then degree 45, then 180 - 45 = 135.
            if (x >= 0 && y < 0) {
                result = 180 - result;
            }
            if (x < 0 && y < 0) {
                result += 180;
            }
            if (x < 0 && y >= 0) {
                result = 360 - result;
            }
        } else {
            // With y 0, an x of 0 also yields 270.
            result = x > 0 ? 90 : 270;
        }
        return result;
    }

    /**
     * Adds or subtracts 360 only once, so only inputs from -360 to 719 land in 0..359; -30 becomes
     * 330.
     */
    public static final int normalizeAngle(int n){

        if (n >= 360) {
            n -= 360;
        }
        if (n < 0) {
            n += 360;
        }
        return n;
    }

    /**
     * Gives a value from a to b - 1; b must exceed a, because nextInt rejects a range of zero or
     * less.
     */
    public static int randomRange(int a, int b){

        int range = b - a;
        return a + ResourceLoader.random.nextInt(range);
    }

    public static int randomInt(int n){

        // The remainder keeps the sign of nextInt(), so results lie between -(n - 1) and n - 1.
        return ResourceLoader.random.nextInt() % n;
    }

    public static boolean hasAlpha(int rgb){

        // The arithmetic shift keeps the top byte with its sign, so any nonzero alpha byte counts.
        if (rgb >> 24 != 0) {
            return true;
        }
        return false;
    }

    public static boolean inRect(int x, int y, int rx, int ry, int rw, int rh){

        // Half-open: points on the right and bottom edges are outside.
        if (x >= rx && x < rx + rw && y >= ry && y < ry + rh) {
            return true;
        }
        return false;
    }

    public static boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh){

        // Edges are inclusive, so rectangles that only touch count as overlapping; a at x 0 with
        // width 10 meets b at x 10.
        if (ax + aw >= bx && ax <= bx + bw && ay + ah >= by && ay <= by + bh) {
            return true;
        }
        return false;
    }

    /**
     * Integer Newton square root of the squared distance. For (0,0) and (3,4), 25 gives guesses
     * 13, 6 and 5, and the loop stops at 5 once two guesses differ by at most 1.
     */
    public static int distance(int x1, int y1, int x2, int y2){

        int dsq;
        int prev;
        int guess;
        // Returns 0 or 1 directly, since a square of 0 would give a first guess of 0 and then a
        // division by zero.
        if ((dsq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 1) {
            return dsq;
        }
        guess = (dsq + 1) / 2;
        do {
            prev = guess;
            guess = guess / 2 + dsq / (guess * 2);
        } while (Math.abs(prev - guess) > 1);
        return guess;
    }

    /**
     * Reads the resource one byte at a time into memory; any failure, a missing resource included,
     * gives null.
     */
    public static final byte[] readResource(String path){

        InputStream is = null;
        ByteArrayOutputStream byteOut = null;
        byte[] resource = null;
        try {
            is = "".getClass().getResourceAsStream(path);
            int bt;
            byteOut = new ByteArrayOutputStream();
            while ((bt = is.read()) != -1) {
                byteOut.write(bt);
            }
            is.close();
            resource = byteOut.toByteArray();
            byteOut.close();
        }
        catch (Exception e) {
            return null;
        }
        return resource;
    }

    /**
     * Big-endian unsigned 16-bit read, so bytes 0x01, 0x02 give 258; offset + 1 must be inside
     * buf.
     */
    public static final int readUShort(int offset, byte[] buf){

        return (buf[offset] & 0xFF) << 8 | buf[offset + 1] & 0xFF;
    }

    public static final void log(String message){

        System.out.println(message);
    }

    public static Image menuIcon;

    public static Image camIcon;

    public static GameFont defaultFont;

    public static ImageLoader loader;                               // Loader of the map tiles while a map is read

    /**
     * Prepares the tables and the font before the first screen is built
     */
    public static void loadAll(){

        initTables();
        defaultFont = new GameFont();
    }

    static {
        // An IOException leaves the icon that failed, and any icon after it, null.
        try {
            menuIcon = Image.createImage("/iconmenu.png");
            camIcon = Image.createImage("/iconcam.png");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
