/*
 * Keeps every live blast or splash in one shared list: the constructor adds it, updateAll ages
 * each one a frame per call and drops it once its frame passes 10, paintAll draws what is left,
 * and clear empties the list.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A blast or a splash drawn where a bullet went off: kind 0 big blast, 1 small blast, 2 splash
 */
public final class Explosion {
    private static Vector all = new Vector();
    private final int x;
    private final int y;
    private final byte kind;
    private int frame;

    public Explosion(int x, int y, byte kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        all.addElement(this);
    }

    public static void updateAll() {
        // Walks backwards so that removing an entry does not skip the one after it.
        for (int i = all.size() - 1; i >= 0; i--) {
            Explosion e = (Explosion) all.elementAt(i);
            if (++e.frame > 10) {
                all.removeElementAt(i);
            }
        }
    }

    public static void paintAll(Graphics g) {
        for (int i = 0; i < all.size(); i++) {
            Explosion e = (Explosion) all.elementAt(i);
            if (e.kind == 2) {
                g.setColor(0x80c0ff);
                g.fillRect(e.x - 2, e.y - e.frame * 3, 4, e.frame * 3);
                g.fillRect(e.x - 8, e.y - e.frame * 2, 3, e.frame * 2);
                g.fillRect(e.x + 6, e.y - e.frame * 2, 3, e.frame * 2);
                continue;
            }
            // The radius grows with age: a big blast at frame 3 is 8 + 3 * 2 = 14 pixels, a small
            // one 4 + 3 = 7.
            int r = (e.kind == 0 ? 8 : 4) + e.frame * (e.kind == 0 ? 2 : 1);
            g.setColor(e.frame < 5 ? 0xffe040 : 0xff6000);
            g.fillArc(e.x - r, e.y - r, r * 2, r * 2, 0, 360);
        }
    }

    public static void clear() {
        all.removeAllElements();
    }
}
