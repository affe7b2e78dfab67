package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * Small short-lived particles of the battle: flashes, trails, smoke, dirt and drops
 */
public final class Particles {
    private static final int MAX = 150;
    // colour of each particle type: 0 flash, 1 trail, 2 dirt, 3 smoke, 4 blast, 5 spark,
    // 6 drop, 7 swing, 8 feather, 9 dust, 10 egg, 11 star
    private static final int[] COLORS = {0xfff200, 0xc8c8c8, 0x8b5a2b, 0x505050, 0xff8000, 0xffd040,
            0x3090ff, 0xffffff, 0xf0f0f0, 0xa08060, 0xffe080, 0xffff80};
    private final int[] x = new int[MAX];
    private final int[] y = new int[MAX];
    private final int[] vx = new int[MAX];
    private final int[] vy = new int[MAX];
    private final int[] life = new int[MAX];
    private final byte[] kind = new byte[MAX];
    private final boolean[] falls = new boolean[MAX];
    private int count;

    /**
     * Adds a particle that stays where it is
     */
    public final void spawn(int px, int py, byte type) {
        add(px, py, 0, 0, type, false);
    }

    /**
     * Adds a particle thrown with the given speed, pulled down by gravity
     */
    public final void spawnMoving(int px, int py, int dx, int dy, byte type) {
        add(px, py, dx, dy, type, true);
    }

    private void add(int px, int py, int dx, int dy, byte type, boolean moving) {
        if (count == MAX) {
            return;
        }
        x[count] = px;
        y[count] = py;
        vx[count] = dx;
        vy[count] = dy;
        kind[count] = type;
        falls[count] = moving;
        life[count] = moving ? 20 : 8;
        count++;
    }

    public final void update() {
        for (int i = count - 1; i >= 0; i--) {
            x[i] += vx[i];
            y[i] += vy[i];
            if (falls[i]) {
                vy[i]++;
            }
            if (--life[i] <= 0) {
                count--;
                x[i] = x[count];
                y[i] = y[count];
                vx[i] = vx[count];
                vy[i] = vy[count];
                life[i] = life[count];
                kind[i] = kind[count];
                falls[i] = falls[count];
            }
        }
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < count; i++) {
            int size = 2 + life[i] / 4;
            g.setColor(COLORS[kind[i] % COLORS.length]);
            g.fillRect(x[i] - size / 2, y[i] - size / 2, size, size);
        }
    }

    public final void clear() {
        count = 0;
    }
}
