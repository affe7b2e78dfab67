/*
 * Loads a numbered map and holds its state in static fields that all instances share: the map
 * size, a list of Cell objects, one Scenery, and the hitMode and hasBackdrop flags. loadMap parses
 * the map resource into cells, then picks a Scenery variant and adjusts Scenery's static groundY,
 * horizonY and offsetX for that map. hitObject tests points against cell pixels, applyHit damages
 * the cells and players inside an area, and tryTrap fires hazard effects below a threshold line.
 * The update and paint methods walk the same list each frame, so loadMap must run before them.
 */
package selnoVo;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final
 class MapManager {

	public MapManager() {}

	/**
	 * Resets hasBackdrop and scenery but not hitMode, so a map whose case does not assign hitMode
	 * keeps the value from the previously loaded map.
	 */
	public void loadMap(int map) {
		hasBackdrop = false;
		MapManager.scenery = null;
		readMapFile("/map/", MapManager.mapFiles[map] + ".map");
		// Scenery.top and Scenery.bottom must already be loaded; for example, height 480 with
		// strips of 100 and 60 gives 480 - 160 + 37 = 357.
		Scenery.groundY = MapManager.height - (Scenery.top.getHeight() + Scenery.bottom.getHeight()) + 37;
		Scenery.horizonY = 130;
		Scenery.offsetX = 0;
		// Each case chooses a Scenery variant and may shift offsetX or nudge groundY, so case 2
		// with the example above ends at groundY 392.
		switch (map) {
		case 0:
			scenery = new Scenery((byte) 7);
			Scenery.offsetX = 110;
			return;

		case 1:
			scenery = new Scenery((byte) 7);
			Scenery.offsetX = 110;
			return;

		case 2:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY += 35;
			return;

		case 3:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY += 35;
			return;

		case 4:
			scenery = new Scenery((byte) 5);
			Scenery.offsetX = 120;
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY += 35;
			return;

		case 5:
			scenery = new Scenery((byte) 5);
			Scenery.offsetX = 85;
			hasBackdrop = true;
			MapManager.hitMode = 0;
			return;

		case 6:
			scenery = new Scenery((byte) 1);
			hasBackdrop = true;
			MapManager.hitMode = 1;
			return;

		case 7:
			scenery = new Scenery((byte) 5);
			Scenery.offsetX = 70;
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY -= 15;
			return;

		case 8:
			Scenery.offsetX = 65;
			scenery = new Scenery((byte) 5);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY -= 20;
			return;

		case 9:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY -= 10;
			return;

		case 10:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY -= 20;
			return;

		case 11:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			return;

		case 12:
			scenery = new Scenery((byte) 6);
			Scenery.offsetX = 40;
			return;

		case 13:
			scenery = new Scenery((byte) 6);
			Scenery.offsetX = 45;
			return;

		case 14:
			scenery = new Scenery((byte) 6);
			Scenery.offsetX = 45;
			return;

		case 15:
			scenery = new Scenery((byte) 2);
			return;

		case 16:
			scenery = new Scenery((byte) 2);
			return;

		case 17:
			scenery = new Scenery((byte) 2);
			return;

		case 18:
			Scenery.offsetX = 150;
			scenery = new Scenery((byte) 4);
			return;

		case 19:
			Scenery.offsetX = 120;
			scenery = new Scenery((byte) 4);
			hasBackdrop = true;
			Scenery.groundY += 38;
			return;

		case 20:
			Scenery.horizonY += 30;
			Scenery.offsetX = 150;
			scenery = new Scenery((byte) 4);
			return;

		case 21:
			scenery = new Scenery((byte) 4);
			Scenery.offsetX = 130;
			return;

		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
			scenery = new Scenery((byte) 1);
			hasBackdrop = true;
			MapManager.hitMode = 1;
			return;

		case 27:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY += 35;
			return;

		case 28:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			return;

		case 29:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY -= 10;
			return;

		case 30:
			scenery = new Scenery((byte) 0);
			hasBackdrop = true;
			MapManager.hitMode = 0;
			Scenery.groundY += 35;
			return;

		// Maps 31 to 33 use variant 3 with the default groundY, horizonY 130 and offsetX 0.
		case 31:
		case 32:
		case 33:
			scenery = new Scenery((byte) 3);
			break;

		default:
			break;
		}
	}

	// Layout: width, height, tile count, then 5 bytes per tile (image id, x, y), then initial positions
	private void readMapFile(String tilePath, String mapName) {
		// Offsets are fixed: width at 0-1, height at 2-3 and the tile count at 4. The first tile's
		// id is at 5, its x at 6-7 and its y at 8-9, and the next tile starts at 10. The count is
		// a signed byte, so a value above 127 is negative and the array allocation throws.
		byte mapData[] = ResourceLoader.readResource(tilePath + mapName);
		// Tile images are fetched as "<id>.png" through this loader while parsing, and the loader
		// is cleared once the tile records are read.
		ResourceLoader.loader = new ImageLoader("/map/Thumbs.db");
		// Caches images by the decimal string of the id, so each distinct id is loaded once and
		// its Image is shared by every cell using it.
		Hashtable tiles = new Hashtable();
		int idx = 0;
		MapManager.width = ResourceLoader.readUShort(idx, mapData);
		idx += 2;
		MapManager.height = ResourceLoader.readUShort(idx, mapData);
		idx += 2;
		byte b = mapData[idx];
		// Clears the previous map's cells, including any added through addObject.
		if (MapManager.cells.size() > 0)
			MapManager.cells.removeAllElements();
		int ids[] = new int[b];
		Cell tile = null;
		idx++;
		for (int i = 0; i < b; i++) {
			ids[i] = mapData[idx];
			// Both branches build the same Cell; the first one also loads the image into the
			// cache, so ids 3, 3 give one getImage call and two cells sharing one image.
			if (!tiles.containsKey(new StringBuffer(String.valueOf(ids[i])).toString())) {
				tiles.put(new StringBuffer(String.valueOf(ids[i])).toString(),
						ResourceLoader.loader.getImage(new StringBuffer(String.valueOf(ids[i])).append(".png").toString()));
				tile = new Cell(ResourceLoader.readUShort(idx + 1, mapData),
						ResourceLoader.readUShort(idx + 3, mapData),
						(Image) tiles.get(new StringBuffer(String.valueOf(ids[i])).toString()));
				MapManager.cells.addElement(tile);
			} else {
				tile = new Cell(ResourceLoader.readUShort(idx + 1, mapData),
						ResourceLoader.readUShort(idx + 3, mapData),
						(Image) tiles.get(new StringBuffer(String.valueOf(ids[i])).toString()));
				MapManager.cells.addElement(tile);
			}
			idx += 5;
		}

		ResourceLoader.loader = null;
		// The position count follows directly after the last tile record, and each entry takes 4
		// bytes.
		byte b1 = mapData[idx];
		short posX[] = new short[b1];
		short posY[] = new short[b1];
		idx++;
		for (int j = 0; j < b1; j++) {
			// Values are read unsigned and then cast to short, so 0xFFFF becomes -1 before being
			// logged.
			posX[j] = (short) ResourceLoader.readUShort(idx, mapData);
			posY[j] = (short) ResourceLoader.readUShort(idx + 2, mapData);
			ResourceLoader.log((new StringBuffer("XInit= ")).append(posX[j]).append(" YInit=").append(posY[j]).toString());
			idx += 4;
		}

	}

	/**
	 * Added cells share the map's list, so they are hit-tested, updated and painted until the next
	 * loadMap clears them.
	 */
	public static void addObject(Cell tile) {
		MapManager.cells.addElement(tile);
	}

	/**
	 * A cheap bounding-box test runs first, then the pixel is read in cell-local coordinates, and
	 * the loop returns at the first cell whose pixel passes hasAlpha.
	 */
	public boolean hitObject(int x1, int y1) {
		for (int i = 0; i < MapManager.cells.size(); i++) {
			mTile = (Cell) MapManager.cells.elementAt(i);
			if (ResourceLoader.inRect(x1, y1, mTile.x, mTile.y, mTile.width, mTile.height)) {
				int color = mTile.pixelAt(x1 - mTile.x, y1 - mTile.y);
				if (ResourceLoader.hasAlpha(color)) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * The player-count checks come first and return true without any effect: more than 3 players
	 * in mode 2, or more than 6 in mode 1. Otherwise hitMode 0 uses the line groundY + 48 and
	 * spawns 1 to 3 Explosions, while hitMode 1 uses dangerY and spawns 1 to 3 moving effects with
	 * random upward speeds. A typ outside 0 to 2 returns false.
	 */
	public static boolean tryTrap(int x1, int y1, byte typ) {
        if (GameCore.mode == 2)
        {
            if (GameCore.players.size() > 3) return true;
        }
        if (GameCore.mode == 1 && GameCore.players.size() > 6) return true;
		if (MapManager.hitMode == 0) {
			if (y1 >= Scenery.groundY + 48) {
				switch (typ) {
				default:
					break;

				case 0: // '\0'
					new Explosion(x1, y1, (byte) 2);
					return true;

				case 1: // '\001'
					new Explosion(x1, y1 - 5, (byte) 2);
					new Explosion(x1, y1 + 6, (byte) 2);
					return true;

				case 2: // '\002'
					// For example, typ 2 at (100, 400) explodes at (100, 390), (112, 400) and (88,
					// 400).
					new Explosion(x1, y1 - 10, (byte) 2);
					new Explosion(x1 + 12, y1, (byte) 2);
					new Explosion(x1 - 12, y1, (byte) 2);
					return true;
				}
			}
		} else if (MapManager.hitMode == 1 && y1 >= Scenery.dangerY)
			switch (typ) {
			default:
				break;

			case 0: // '\0'
				GameCore.effects.spawnMoving(x1, y1, ResourceLoader.randomRange(-4, 4), ResourceLoader.randomRange(-11, -9), (byte) 6);
				return true;

			case 1: // '\001'
				GameCore.effects.spawnMoving(x1, y1, ResourceLoader.randomRange(-4, 4), ResourceLoader.randomRange(-14, -12), (byte) 6);
				GameCore.effects.spawnMoving(x1, y1, ResourceLoader.randomRange(-6, 6), ResourceLoader.randomRange(-11, -9), (byte) 6);
				return true;

			case 2: // '\002'
				GameCore.effects.spawnMoving(x1, y1, ResourceLoader.randomRange(-4, 4), ResourceLoader.randomRange(-13, -11), (byte) 6);
				GameCore.effects.spawnMoving(x1, y1, ResourceLoader.randomRange(-6, 6), ResourceLoader.randomRange(-11, -9), (byte) 6);
				GameCore.effects.spawnMoving(x1, y1, ResourceLoader.randomRange(-2, 2), ResourceLoader.randomRange(-17, -15), (byte) 6);
				return true;
			}
		return false;
	}

	/**
	 * The area is tw by th, centred on the point. With tw 40 and th 30 at (100, 200), it spans x
	 * 80 to 120 and y 185 to 215. Every overlapping cell receives hit, and every player whose
	 * position lies inside is flagged.
	 */
	public void applyHit(int x1, int y1, byte typ) {
		int tw = Cell.width(typ);
		int th = Cell.height(typ);
		for (int i = 0; i < MapManager.cells.size(); i++) {
			mTile = (Cell) MapManager.cells.elementAt(i);
			if (ResourceLoader.rectsOverlap(x1 - tw / 2, y1 - th / 2, tw, th, mTile.x, mTile.y, mTile.width, mTile.height))
				((Cell) MapManager.cells.elementAt(i)).hit(x1, y1, typ);
		}

		for (int j = 0; j < GameRules.players.length; j++) {
			if (GameRules.players[j] == null)
				continue;
			if (!ResourceLoader.inRect(GameRules.players[j].x, GameRules.players[j].y, x1 - tw / 2, y1 - th / 2, tw, th))
				continue;
			// The turn is skipped for phase 5 or bulletType 30. Otherwise turn(0) is used when the
			// hit is at or left of the player's x, and turn(2) is used when it is right of it.
			if (GameRules.players[j].phase != 5 && GameRules.players[j].bulletType != 30)
				GameRules.players[j].turn(x1 <= GameRules.players[j].x ? 0 : 2);
			GameRules.players[j].visible = false;
			GameRules.players[j].moving = true;
			GameRules.players[j].blasted = true;
		}

	}

	/**
	 * The scenery updates before the cells, and null entries in the list are skipped.
	 */
	public static void updateObjects() {
		if (MapManager.scenery != null)
			MapManager.scenery.update();
		for (int i = 0; i < MapManager.cells.size(); i++)
			if ((Cell) MapManager.cells.elementAt(i) != null)
				((Cell) MapManager.cells.elementAt(i)).update();

	}

	/**
	 * Cells paint in list order, so later cells, including ones added by addObject, draw over
	 * earlier ones.
	 */
	public static void paintObjects(Graphics pg) {
		for (int i = 0; i < MapManager.cells.size(); i++)
			if ((Cell) MapManager.cells.elementAt(i) != null)
				((Cell) MapManager.cells.elementAt(i)).paint(pg);

	}

	/**
	 * Only draws once a map has set scenery, even though the backdrop call is static.
	 */
	public static void paintBackground(Graphics pg) {
		if (MapManager.scenery != null)
			Scenery.paintBackdrop(pg);
	}

	/**
	 * hitMode is passed through so the scenery can draw the layer that matches the current hazard
	 * mode.
	 */
	public static void paintMapLayer(Graphics pg) {
		if (MapManager.scenery != null)
			MapManager.scenery.paint(MapManager.hitMode, pg);
	}

	/**
	 * Read as unsigned 16-bit values from the first four bytes of the map file; height feeds
	 * groundY.
	 */
	public static int width;

	public static int height;

	private static Vector cells = new Vector();

	private static Scenery scenery;

	public static boolean hasBackdrop;

	/**
	 * 0 selects ground explosions below groundY + 48, and 1 selects moving effects below dangerY;
	 * only loadMap assigns it.
	 */
	private static byte hitMode;

	/**
	 * Scratch reference reused by hitObject and applyHit while looping.
	 */
	private Cell mTile;

	/**
	 * Holds 34 entries, the same count as mapFiles and the cases 0 to 33 in loadMap.
	 */
	public static String mapNames[] = { "Frozen Brigde", "Surviver", "Power Point", "Electric Wall", "Green Zone", "Green Points", "Circle Isle", "Rock Bay",
			"Float Island", "Bamboo Brigdes", "Coconut Palm Island", "Worm Island", "Steel Base", "Airport T210", "Electric Hall", "Ice Egde", "Ice Spot",
			"Frozen Cave", "Green Field", "Green Farm", "Tea Hill", "Garden of the Death", "Battle Field", "Zic zac zone", "Sand Hill",
			"Deadly Desert", "Sand Peak", "Hollow Hole", "Rolling Stone", "The Point", "Dead or Alive", "Sacrifire", "Lost temple", "The Castle" };

	/**
	 * loadMap appends ".map" to the entry chosen by the map index and reads it from "/map/".
	 */
	public static String mapFiles[] = { "bangtuyet_caycaubang", "bangtuyet_songsot", "bencang_khunangluong", "bencang_nhamaydien", "bien_bainuoctrung",
			"bien_daoreu", "bien_daovongcung", "bien_daydangam", "bien_thuyentroi", "bobien_cautre", "bobien_daodua", "bobien_daogiun",
			"cancuthep_cancuthep", "cancuthep_sanbay", "cancuthep_trudien", "dinhnui_cheoleo", "dinhnui_choivoi", "dinhnui_hangtuyet",
			"dongco_baikhaithac", "dongco_dongco", "dongco_vachnui", "dongco_vucthamchet", "hoangmac_chientruong", "hoangmac_daouongluong",
			"hoangmac_doicat", "hoangmac_khusuplun", "hoangmac_momdatuthan", "rungchet_benduoihosau", "rungchet_hondat", "rungchet_khugiaotranh",
			"rungchet_songhoackhet", "thanhphoco_denhoang", "thanhphoco_daitethan", "thanhphoco_phaothanh" };

}
