/*
 * JUnit tests that run the knight's-tour panel off-screen, feeding keys straight to its first key
 * listener and checking the pixels it draws, its state fields and its string helpers. A tour is a
 * 64-character string in which square n (1 to 64) is the character '0' + n. The test compares each
 * tour against a knight-move check and, for the path builder, against the fewest-onward-moves rule
 * computed independently.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.Test;

/** Drives the real panel headless: getGraphics() alone draws into an off-screen image. */
public class ktrX0ApTest {
   BufferedImage img = new BufferedImage(486, 414, BufferedImage.TYPE_INT_RGB);
   ktrX0Ap p;

   @Before public void start() {
      // Overriding getGraphics sends every redraw the panel makes on its own into img, and the
      // first paint sets up the board and prompt.
      p = new ktrX0Ap() {public Graphics getGraphics() {return img.getGraphics();}};
      p.paint(img.getGraphics());}

   void key(char c) {KeyListener l = p.getKeyListeners()[0];
      // Enter goes through keyPressed and every other character through keyTyped, so the test
      // depends on the panel handling each on that path.
      if (c == '\n') {l.keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, c));}
      else {l.keyTyped(new KeyEvent(p, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));}}

   // Types the square and Enter; at a Warnsdorff dead end the step stays put and, as a user
   // would, the test sends another key.
   void tour(String sq) {
      for (char c : sq.toCharArray()) {key(c);}
      // Thirty presses bound the retries, so a panel that never reaches step 4 fails the assertion
      // below rather than looping forever.
      for (int i = 0; i < 30 && p.step != 4; i++) {
         try {key('\n');} catch (StringIndexOutOfBoundsException e) {}}
      assertEquals(4, p.step);
      assertTour(p.knightPath.toString(), Integer.parseInt(sq));}

   static boolean knight(int a, int b) {
      // Rows are (n-1)/8 and columns (n-1)%8, and a knight move is exactly a 1-by-2 or 2-by-1
      // offset, so the product is 2; for squares 1 and 11 it is 1 * 2 = 2.
      return Math.abs((a - 1) / 8 - (b - 1) / 8) * Math.abs((a - 1) % 8 - (b - 1) % 8) == 2;}

   static void assertTour(String t, int start) {
      assertEquals(64, t.length());
      assertEquals(start, t.charAt(0) - '0');
      for (int i = 1; i < 64; i++) {
         // No character may appear earlier in the string, so all 64 squares are distinct.
         assertTrue(t, t.substring(0, i).indexOf(t.charAt(i)) < 0);
         assertTrue(t, knight(t.charAt(i - 1) - '0', t.charAt(i) - '0'));}}

   // white (text) pixels in rows y0..y1 of the board
   int lit(int y0, int y1) {int n = 0;
      for (int y = y0; y < y1; y++) {for (int x = 0; x < 469; x++) {
         if ((img.getRGB(x, y) & 0xFFFFFF) == 0xFFFFFF) {n++;}}}
      return n;}

   @Test public void startShowsBoardAndPrompt() {
      // At x = 0 the column is orange and at x = 100 it is black, so the board is expected to be
      // drawn at start.
      assertEquals(Color.orange.getRGB(), img.getRGB(0, 100));
      assertEquals(Color.black.getRGB(), img.getRGB(100, 100));
      // Rows 0 to 314 hold the board and must carry no text yet; rows 316 to 373 hold the prompt.
      assertEquals(0, lit(0, 315));
      assertTrue(lit(316, 374) > 0);
      assertTrue(p.inLine);
      assertEquals("431tour start sq: ", p.inpBuf.toString());}

   @Test public void squareAndEnterGiveATour() {
      tour("20");
      assertTrue(lit(0, 315) > 0);
      assertEquals("231Choose (a)gain or (e)nd:", p.lineBuf.toString());}

   @Test public void againAsksForANewSquare() {
      tour("5");
      key('a');
      assertTrue(p.inLine);
      assertEquals("431tour start sq: ", p.inpBuf.toString());
      tour("60");}

   @Test public void eEnds() {
      tour("1");
      key('e');
      assertEquals(ktrX0Ap.EndGam, p.stage);
      assertEquals("111done", p.lineBuf.toString());}

   @Test public void repaintKeepsTourAndChoice() {
      tour("12");
      String t = p.knightPath.toString();
      Graphics g = img.getGraphics();
      g.setColor(Color.blue);
      g.fillRect(0, 0, 486, 414);
      p.paint(img.getGraphics());
      assertEquals(t, p.knightPath.toString());
      assertTrue(lit(0, 315) > 0);
      assertTrue(lit(316, 374) > 0);
      assertEquals(4, p.step);
      assertEquals("231Choose (a)gain or (e)nd:", p.lineBuf.toString());}

   @Test public void numberPromptTakesDigitsAndKeepsPrompt() {
      // The 'x' is dropped, the '2' is erased by the backspace, and only '1' is left after the
      // prompt.
      for (char c : "1x2\b".toCharArray()) {key(c);}
      assertEquals("431tour start sq: 1", p.inpBuf.toString());
      // A second backspace removes the '1' but leaves the prompt text.
      key('\b');
      assertTrue(p.inLine);
      assertEquals("431tour start sq: ", p.inpBuf.toString());}

   @Test public void nextKeyRetriesAfterADeadEnd() {
      p = new ktrX0Ap() {boolean dead = true;
         public Graphics getGraphics() {return img.getGraphics();}
         // Only the first call throws, which imitates a dead end, so tour must press Enter again
         // to finish.
         void genPath(int start) {if (dead) {dead = false; throw new StringIndexOutOfBoundsException();}
            super.genPath(start);}};
      p.paint(img.getGraphics());
      tour("7");}

   // A dead end on square 1 came back as a tour padded with square 0, about 1 tour in 900.
   @Test public void genPathTakesFewestOnwardMovesOrThrowsAtADeadEnd() {
      // Start squares cycle through 1 to 64, about 78 runs each, and runs that end in a dead end
      // are skipped.
      for (int n = 0; n < 5000; n++) {
         try {p.genPath(1 + n % 64);} catch (StringIndexOutOfBoundsException e) {continue;}
         String t = p.knightPath.toString();
         assertTour(t, 1 + n % 64);
         // 9 exceeds the eight moves a knight can have, so any legal candidate lowers it.
         for (int i = 1; i < 64; i++) {int least = 9;
            for (int s = 1; s <= 64; s++) {
               if (knight(t.charAt(i - 1) - '0', s) && t.substring(0, i).indexOf(s + '0') < 0) {
                  least = Math.min(least, onward(t.substring(0, i), s));}}
            assertEquals(t, least, onward(t.substring(0, i), t.charAt(i) - '0'));}}}

   static int onward(String seen, int sq) {int n = 0;
      for (int s = 1; s <= 64; s++) {if (knight(sq, s) && seen.indexOf(s + '0') < 0) {n++;}}
      return n;}

   @Test public void pathForkIsEarliestLaterKnightMove() {
      tour("33");
      String t = p.knightPath.toString();
      for (int i = 0; i < 64; i++) {char f = '0';
         // For each i the loop stops at the first j of at least i + 2 with a knight move from
         // t[i]; '0' means there is none.
         for (int j = i + 2; j < 64 && f == '0'; j++) {
            if (knight(t.charAt(i) - '0', t.charAt(j) - '0')) {f = (char) (j + '0');}}
         assertEquals(f, p.pathFork.charAt(i));}}

   @Test public void slotWordsAreOneBasedAndDataInReplacesOne() {
      p.setBuf(p.allWays, "ab,,cd");
      assertEquals("ab", p.wordOut(p.allWays, 1));
      assertEquals("", p.wordOut(p.allWays, 2));
      // Slot 9 lies past the three words and is expected to give the last word, "cd".
      assertEquals("cd", p.wordOut(p.allWays, 9));
      p.dataIn(p.allWays, 2, "x");
      assertEquals("ab,x,cd", p.slots[p.allWays].toString());}
}
