package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * A tornado column standing from the sky down to (x, y) for a few turns; bullets bounce off it
 */
public final class Effect {
    public int x;
    public int y;
    public int turnsLeft;

    public Effect(int x, int y, int turnsLeft) {
        this.x = x;
        this.y = y;
        this.turnsLeft = turnsLeft;
    }

    public final void update() {
        if (turnsLeft <= 0) {
            ShotManager.effects.removeElement(this);
        }
    }

    public final void draw(Graphics g) {
        int wobble = MainScreen.frame % 4;
        g.setColor(0xb8d0d8);
        g.fillRect(x + wobble, -100, 20 - wobble * 2, y + 100);
        g.setColor(0x90a8b0);
        g.fillRect(x + 8 - wobble, -100, 4, y + 100);
    }
}
