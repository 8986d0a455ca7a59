/*
 * Checks the game's shipped resources through the platform readers on a started MicroEmulator
 * phone. Map layers may hold only the codes allowed for that layer, sprite sheets must load their
 * frames and draw at the frame offsets, each bitmap font must have every printable ASCII glyph,
 * and each mesh's data files must agree in length and value range. Each test reads files by path
 * and compares sizes, codes or pixels.
 */
package media.com.renderedideas.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.game.BitmapFont;
import app.game.com.renderedideas.platform.ResourceLoader;
import game.com.renderedideas.platform.MapReader;
import game.com.renderedideas.platform.TrackData;
import harness.Phone;

/** The platform layer's own rules: the shipped maps, sprite sheets, fonts and meshes as its readers see them. */
public class PlatformTest {

    @BeforeClass
    public static void phone() {
        Phone.start("media.com.renderedideas.platform.GameMIDlet"); // lcdui images need MicroEmulator's device
    }

    @Test
    public void mapsReadAsPlatformObstaclePickupLayers() {
        // Allowed codes per layer, wrapped in commas so indexOf matches whole numbers: ",1," is
        // not found inside ",11,".
        String[] codes = {",0,1,2,3,4,8,9,11,12,18,19,20,21,22,", ",0,5,6,7,10,13,14,", ",0,15,16,17,18,"};
        String[] paths = {"/maps/map1.dat", "/maps/map2.dat", "/maps/map3.dat", "maps/tutorial.dat"};
        int hints = 0;
        for (int m = 0; m < paths.length; m++) {
            // Three level maps of 4000 columns and a tutorial of 210, each 3 layers of one byte
            // per cell, so map1.dat must be 12000 bytes.
            int cols = m < 3 ? 4000 : 210;
            assertEquals(paths[m], 3 * cols, Resources.readBytes(paths[m]).length);
            // Level maps go through MapReader and the tutorial through TrackData.parse; both give
            // map[layer][column].
            byte[][] map = m < 3 ? MapReader.readMap(paths[m], cols, 3) : TrackData.parse(paths[m], cols, 3);
            for (int layer = 0; layer < 3; layer++)
                for (int c = 0; c < cols; c++)
                    assertTrue(paths[m] + " layer " + layer + " col " + c, codes[layer].indexOf("," + map[layer][c] + ",") >= 0);
            // Counts code 18 in the tutorial's third layer; exactly 12 are expected.
            for (int c = 0; m == 3 && c < cols; c++)
                hints += map[2][c] == 18 ? 1 : 0;
        }
        assertEquals(12, hints);
    }

    @Test
    public void spriteSheetsHaveTheFramesReadAndDrawAtTheirOffsets() {
        SpriteFrame[] story = SpriteFrame.loadSprites("/images/story/story");
        assertEquals(3, story.length);
        assertTrue(SpriteFrame.loadSprites("/player/stagger").length >= 4);
        SpriteFrame frame = story[1];
        assertEquals(240, frame.image.getWidth());
        assertEquals(100, frame.image.getHeight());
        int[] px = new int[1];
        frame.image.image.getRGB(px, 0, 1, 0, 0, 1, 1);
        // Top-left pixel without alpha; the screen is filled with its complement so drawn and
        // undrawn pixels always differ.
        int colour = px[0] & 0xFFFFFF;
        Image screen = Image.createImage(260, 120);
        Graphics g = screen.getGraphics();
        g.setColor(~colour & 0xFFFFFF);
        g.fillRect(0, 0, 260, 120);
        frame.offsetX = 3;
        frame.offsetY = 4;
        // Drawn at (10, 5) with offset (3, 4), the frame starts at (13, 9), with (12, 9) and (13,
        // 8) left as background. Its far corner is (13 + 239, 9 + 99) = (252, 108), and (253, 109)
        // lies outside.
        SpriteRenderer.drawFrame(g, frame, 10, 5);
        int[][] expected = {{13, 9, colour}, {12, 9, ~colour & 0xFFFFFF}, {13, 8, ~colour & 0xFFFFFF}, {252, 108, colour}, {253, 109, ~colour & 0xFFFFFF}};
        for (int i = 0; i < expected.length; i++) {
            screen.getRGB(px, 0, 1, expected[i][0], expected[i][1], 1, 1);
            assertEquals("pixel " + i, expected[i][2], px[0] & 0xFFFFFF);
        }
    }

    @Test
    public void fontsHaveEveryPrintableGlyph() throws Exception {
        // The private glyph table, keyed by one-character strings.
        Field glyphs = BitmapFont.class.getDeclaredField("glyphs");
        glyphs.setAccessible(true);
        String[] fonts = {"fonts/fonts", "fonts/fonts_yellow", "/fonts/font_gameplay"};
        for (int f = 0; f < fonts.length; f++) {
            Hashtable table = (Hashtable) glyphs.get(new BitmapFont(fonts[f]));
            // '!' to '~' is ASCII 33 to 126, 94 glyphs per font.
            for (char c = '!'; c <= '~'; c++)
                assertTrue(fonts[f] + " " + c, table.containsKey(String.valueOf(c)));
        }
    }

    @Test
    public void meshesReadBigEndian() {
        // Model folders are listed from the source tree, so the test must run from the project
        // root.
        File[] kinds = new File("src/main/resources/models").listFiles();
        for (int k = 0; k < kinds.length; k++) {
            File[] meshes = kinds[k].listFiles();
            for (int m = 0; m < meshes.length; m++) {
                String path = "/models/" + kinds[k].getName() + "/" + meshes[m].getName() + "/";
                short[] vertices = ResourceLoader.readShorts(path + "vertices.dat");
                // Three shorts per vertex; normals take three bytes and texture coordinates two
                // shorts, 0 to 255, per vertex.
                int count = vertices.length / 3;
                assertTrue(path, count > 0 && vertices.length % 3 == 0);
                assertEquals(path, 3 * count, ResourceLoader.readBytes(path + "normals.dat").length);
                short[] texture = ResourceLoader.readShorts(path + "texture.dat");
                assertEquals(path, 2 * count, texture.length);
                for (int i = 0; i < texture.length; i++)
                    assertTrue(path + " texture " + i, texture[i] >= 0 && texture[i] <= 255);
                int[] strips = ResourceLoader.readInts(path + "strip.dat");
                int sum = 0;
                for (int i = 0; i < strips.length; i++)
                    sum += strips[i] >= 3 ? strips[i] : count + 1;
                assertTrue(path, strips.length > 0 && sum <= count);
            }
        }
    }
}
