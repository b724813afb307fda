/*
 * An AWT panel that builds a knight's tour of an 8-by-8 board from a start square the user types,
 * then writes the tour as numbers in the map area above a three-row prompt strip. Painting and key
 * input both drive one state machine: stage picks show4th, useOption or endGame, and step picks
 * the case inside it. genPath walks the board using comma-separated neighbour words kept in the
 * slots buffers, and showFork lays out knightPath and the pathFork derived from it. All text goes
 * through text(), whose first three characters encode type, row and column; keyIn echoes typed
 * characters there until Enter ends the line.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ktrX0Ap extends Panel {
   /**
    * stage selects the method advance runs, and step is the case to run next inside it; each of
    * those methods resets step to 1 when it finds stage set to another value.
    */
   int stage                                           = Sho4th;
   /**
    * While stage2 to stage5 are 0, redraw steps back step itself and keyIn stores the key in key1.
    */
   int stage2                                          ;
   int stage3                                          ; int stage4 ; int stage5;
   int step                                            = 1;
   int step2                                           ;
   int step3                                           ; int step4 ; int step5;
   static final int Sho4th  = 1 ; static final int UseOpt  = 2; static final int EncRev  = 3;
   static final int OneRnd  = 4 ; static final int EndGam  = 5; static final int ChgBd   = 1;
   static final int ChkIni  = 2 ;                                             static final int ChkRea  = 3;
   static final int SidMov  = 4 ; static final int PikAct  = 5; static final int ExeAct  = 6;
   static final int UsrMov  = 1 ; static final int MacMov  = 2; static final int Neg     = -1;
   /**
    * X starts genPath's minimum search above any neighbour count and bounds its recency window; C
    * marks "none" in showFork and scales the hex height in bdSiz.
    */
   static final int X       = 10; static final int C       = 100; static final int Asc0    = 48;

   static final Color StdHue[] = {Color.black, Color.magenta, Color.red, Color.orange, Color.yellow
   , Color.green, Color.cyan, Color.blue, Color.lightGray, Color.white};
   /**
    * Maps a colour role such as BdBkg to an index into StdHue; with these values the board is
    * black, its border orange and prompt text white on black.
    */
   int hues[] = {0, 0, 3, 9, 0, 0, 0, 6, 7};
   static final int BdBkg = 1 ; static final int BdBdr = 2 ; static final int BrfFgd = 3;
   static final int BrfBkg = 4 ; static final int LblFgd = 5; static final int LblBkg = 6;
   static final int MapBkg = 7 ; static final int MapFgd = 8;
   int newFig;
   int srcFig;
   int tgtFig                                        ;int atkSrc                                             ;
   int atkTgt ;
   static final int All = -1 ; static final int Bst = 0 ; static final int Adv  = 1;
   static final int Foe = 2 ; static final int Pty = 3 ; static final int Any  = 4; static final int Set = 5;
   static final int Out = 10;
   static final int By  = 0 ;
   static final String Ctl$ = "BAba";

   Font textFont; Font labelFont;
   int textPt; int labelPt; int typHt; int bdWd; int bdHt; int ioWd; int ioHt; int zonWd; int lblWd; int lblHt;
   int bdrWd = 1; int vuWd; int vuHt; int vuSqWd = 34 ; int vuSqHt = 24; int hlfSqHt = 12;
   int hlfSqWd    ; int sqWd    ; int sqHt    ; int mapSqWd ; int mapSqHt; int mapWd   ; int mapHt   ;
   int mapTop    ; int mapBtm  ; int mapLft  ; int mapRgt; int mapTopMar; int mapLftMar;
   int hlfHexSid = 7; int hlfHexHt; int hexSid ; int hexWd ; int hexHt; int hexAsp = 57;
   int minLftMar    = 5*hlfHexSid/2 ; int minTopMar    = 2*hlfHexSid; int mapColWd          = 21 ;
   int mapRowHt     = 11  ;
   char chA; char chB;
   boolean isAgain;
   boolean isFlag4; boolean isFlagB4; boolean isRepaint; boolean isFlag7  ;
   boolean isFlag8; boolean isFlag9;
   int loopIdx                                         ;
   int b1; int c1 ;int d1;int e1;int f1;
                                     int a2    ; int b2    ; int c2    ;
         int A2    ;
               int A3    ; int B3    ; int C3    ;
                                     int A4    ; int B4    ; int C4    ; int D4;int E4;int F4;int G4;
   int cellNo                       ; int pathVal   ; int wordLen   ; int wordJ     ;
   int bestVal                      ; int wordPos   ;
                                     int curSq    ; int stepNo    ; int len    ;
             int i    ; int k    ; int j    ; int m    ; int ties    ; int I7  ;
                                                 int txtWidth; int txtRow; int txtCol;
   int D8    ;
               int E8    ; int F8    ; int G8    ; int H8    ; int I8    ; int J8    ; int K8    ; int L8    ;
                                                                                   int M8    ; int N8    ;
                                int O8    ; int P8    ; int slotNo  ; int divIdx   ; int counter   ;
    int J9; int A0;

   StringBuffer scratch1                                                                           =new StringBuffer();
    StringBuffer wordA=new StringBuffer()               ;
StringBuffer wordB=new StringBuffer()                                                     ;
                                               StringBuffer wordC=new StringBuffer();
     StringBuffer moveWord=new StringBuffer()      ;
                                                StringBuffer candBuf=new StringBuffer()                      ;
      StringBuffer spareC7=new StringBuffer()    ;
                    StringBuffer spareD7=new StringBuffer()               ;
        StringBuffer spareE7=new StringBuffer()                       ;
                                        StringBuffer dataBuf=new StringBuffer()                              ;
                                             StringBuffer spareB8=new StringBuffer()                         ;
 StringBuffer divBuf=new StringBuffer()                           ;
                     StringBuffer insBuf=new StringBuffer()                                  ;
                          StringBuffer inpBuf=new StringBuffer();
           StringBuffer dieBuf=new StringBuffer();

   static final int FigMax = 100;
   /**
    * These arrays get one extra element so they can be indexed from 1.
    */
   int spareValsSiz = 10                           ; int spareVals[] = new int[spareValsSiz + 1];
   /**
    * genPath fills candidates from index 1 with at most the eight knight neighbours, so 10 + 1
    * elements is enough.
    */
   int candidatesSiz = 10                           ; int candidates[] = new int[candidatesSiz + 1];
   int spareArrSiz = 10                           ; int spareArr[] = new int[spareArrSiz + 1];
   int pathLocs[] = new int[7];

   int begDiv;int endDiv;int begElm;int endElm;int elmNum;int itmElm;int dtaEnd;
   int slotCount = 200                                                        ;
   /**
    * The constructor fills only indexes 1 to slotCount, so slots[0] stays null and slot numbers
    * start at 1.
    */
   StringBuffer slots[] = new StringBuffer[slotCount + 1];
   static final char Div$ = ',';
   static final char Fre0$ = '$';
   static final String Fre$ = "$";
   /**
    * openWays holds the neighbour table as genPath trims it; allWays gets the untrimmed table
    * again before each tie-break read.
    */
   int openWays           ; int allWays           ;

   // knight moves from each square: one comma-separated word per square, square n coded as (char) (n + '0')
   static final String WayOut$ = ";B,<AC,9=BD,:>CE,;?DF,<@EG,=FH,>G,3CJ,4DIK,15AEJL,26BFKM,37CGLN," +
      "48DHMO,5ENP,6FO,2;KR,13<LQS,249=IMRT,35:>JNSU,46;?KOTV,57<@LPUW,68=MVX,7>NW,:CSZ" +
      ",9;DTY[,:<AEQUZ\\,;=BFRV[],<>CGSW\\^,=?DHTX]_,>@EU^`,?FV_,BK[b,ACL\\ac,BDIMY]bd," +
      "CEJNZ^ce,DFKO[_df,EGLP\\`eg,FHM]fh,GN^g,JScj,IKTdik,JLQUaejl,KMRVbfkm,LNSWcgln,MOTX" +
      "dhmo,NPUenp,OVfo,R[k,QS\\l,RTY]im,SUZ^jn,TV[_ko,UW\\`lp,VX]m,W^n,Zc,Y[d,Z\\ae,[]bf," +
      "\\^cg,]_dh,^`e,_f";

   /**
    * One char per tour square, coded as square + '0', in visiting order; showFork waits until it
    * holds 64.
    */
   StringBuffer knightPath  = new StringBuffer();
     /**
      * For each step index, the nearest later step after the next one whose square is a knight
      * move away, coded like knightPath, or '0' when there is none.
      */
     StringBuffer pathFork   = new StringBuffer();
       int basMag = hlfSqHt;
         int drwMag    = hlfSqHt;

    /**
     * key1 to key4 get the last key for the active stage level, are reset to '?' on each key and
     * to '0' by a type-2 prompt; key5 is the raw character.
     */
    char key1;                            char key2;                            char key3;
                                    char key4                                               ;
                                                  char key5                                                ;
                   boolean isKey;
                        /**
                         * True while a prompt of type 3 or more is collecting a line; keyIn then
                         * only echoes until the line ends.
                         */
                        boolean inLine;

              /**
               * The number typed at a type-4 prompt, or the key's value minus '0' at a type-2
               * prompt, 0 for an empty line or Enter.
               */
              int inpVal;

            int txtX;
              int txtY;
                 int txtTyp                           ;

                                            int
              argLg;
      int txtCodLg = 3;
                                             StringBuffer lineBuf=new StringBuffer();

   public static void main(String[] args) {
      Frame frame = new Frame();
      frame.addWindowListener(new WindowAdapter () {public void windowClosing(WindowEvent event)
             {System.exit(0);}});
      ktrX0Ap panel = new ktrX0Ap();
      panel.setSize(1000, 1000);
      frame.add(panel);
      frame.pack();
      frame.setSize(486, 414);
      frame.setResizable(true);
      frame.setVisible(true);
      }
   ktrX0Ap() {
      // Enter is taken only from keyPressed and every other character only from keyTyped, so no
      // character reaches keyIn from both events.
      addKeyListener(new KeyAdapter() {public
   void keyPressed(KeyEvent event) {key5 = event.getKeyChar();
   if (key5 == '\n') {keyIn();}} 
   public void keyTyped(KeyEvent event) {key5 = event.getKeyChar();
   if (key5 != '\n') {keyIn();}}} );

      for (loopIdx=1; loopIdx <= slotCount  ; loopIdx++) {slots[loopIdx]=new StringBuffer();}
      loopIdx  = 1;
      // openWays and allWays become slots 1 and 2.
      openWays           = loopIdx++;
      allWays           = loopIdx++;
      vuSqHt -= 2;
      // Sizes must exist before the first paint, and no repaint is asked for because the panel is
      // not shown yet.
      bdSiz(false);
      }
   public void paint(Graphics graphics) {redraw();requestFocusInWindow();}
   /**
    * Stepping back one before advance makes the method that last drew run that case again; e.g.
    * after the start prompt step is 2, so a repaint drops it to 1 and the prompt is drawn over the
    * fresh board.
    */
   void redraw() {
      showBoard();
      showFork();
      if (stage5 > 0) {
         if (step5 > 1) {step5--;}
         }
      else if (stage4 > 0) {
         if (step4 > 1) {step4--;}
         }
      else if (stage3 > 0) {
         if (step3 > 1) {step3--;}
         }
      else if (stage2 > 0) {
         if (step2 > 1) {step2--;}
         }
      else {
         if (step > 1) {step--;}}
         advance();
      }
   void keyIn() {isKey = true;Graphics graphics = getGraphics();
      // The previous echo is erased with the prompt background before it is redrawn.
      txtWidth = graphics.getFontMetrics(textFont).stringWidth(toStr(lineBuf).substring(Math.min(txtCodLg, lineBuf.length())));
      graphics.setColor(hue(BrfBkg));
      graphics.fillRect(txtX, txtY - typHt * 3 / 4, txtWidth, typHt - 1);
   if (inLine) {
      // Enter, or backspace with nothing typed, ends the line and lineBuf keeps only the answer;
      // e.g. "431tour start sq: " plus "12" leaves "12" and inpVal 12. The erased echo is not
      // redrawn.
      if (key5 == '\n' || (key5 == '\b' && inpBuf.length() == argLg)) {
         inLine = false;
         setBuf(lineBuf, toStr(lineBuf).substring(argLg ));
         if (txtTyp == 4) {inpVal = (toStr(lineBuf).equals("")) ? 0 :
            Integer.parseInt(toStr(lineBuf));}
         }
      else {
         // Backspace stops at argLg so the prompt text itself cannot be deleted.
         if (key5 == '\b') {inpBuf.setLength(Math.max(argLg, inpBuf.length() - 1));
            }
         else if (txtTyp != 4 || "0123456789".indexOf(key5) >= 0) {inpBuf.append(key5);
            }
         setBuf(lineBuf, inpBuf);
         graphics.setColor(hue(BrfFgd));
         graphics.setFont(textFont);
         graphics.drawString(toStr(lineBuf).substring(txtCodLg ), txtX, txtY);
         }}
   graphics.dispose();
   // At a single-key prompt, e.g. key '3' gives inpVal 3.
   if (txtTyp == 2) {inpVal = (key5 == '\n') ? 0 : (key5 - Asc0 );
      }
         key4 = '?'; key3 = '?'; key2 = '?'; key1 = '?';
      if (stage5      == 0) {if (stage4 > 0) {key4 = key5;
         }
         else if (stage3 > 0) {key3 = key5;
            }
         else if (stage2 > 0) {key2 = key5;
            }
         else {key1 = key5;}}
   // advance runs only once no line is being collected, so each typed character of an answer just
   // echoes.
   if (!inLine) {advance();}}
   void advance() {
      if (stage == Sho4th) {show4th();
         }
      else if (stage == UseOpt) { useOption();
         }
      else {endGame();}}
   /**
    * Case 1 falls through to case 2; both end in useOption, which starts at its step 1 because
    * stage is still Sho4th.
    */
   void show4th() {if (stage != Sho4th    ) {step = 1;}
      switch (step) {
         case 1: stage = Sho4th;
         step++;
         case 2    :
         drwMag = 4 * basMag;
         step++;
         break;
         case 3    :
         break;
         default:
         return;}
         useOption();}
   /**
    * Case 1 shows a numeric prompt and returns to wait for Enter; case 2 builds and draws the tour
    * and leaves the switch with step 3, and the shared step++ and the again/end prompt leave step
    * 4 for the reply.
    */
   void useOption() {if (stage != UseOpt) {step = 1;}
      switch (step) {
         case 1: stage  = UseOpt;
      step++;
            text("431tour start sq: ");
         return;
         case 2   :
            genPath(inpVal);
            showBoard();
            showFork();
         step++;
         break;
         case 3   :
         break;
         case 4   :
            // Any key but e or E, Enter included, drops step to 1, and the recursive call shows
            // the start prompt again.
            isAgain = "Ee".indexOf(key1) < 0;
         if (isAgain) {step -= 3;
            useOption();
            return;}
            endGame();
         return;
         default:
         return;}
         step++;
         text("231Choose (a)gain or (e)nd:");
      }
   /**
    * text("011") clears the whole prompt strip before "done" is written in row 1; step stays 1, so
    * each repaint redoes case 1.
    */
   void endGame() {if (stage != EndGam ) {step = 1;}
      switch (step) {
         case 1    :
         stage = EndGam;
         text("011");
         text("111done");
         case 2    :
         case 3    :
         break;
         default:
      }}
   /**
    * With the defaults this gives textPt 18, typHt 19, ioHt 57, mapWd 469, hlfHexHt 100*15/57/2 =
    * 13, vuHt 2*13*11+13+1+13+2 = 315, bdHt 374 and zonWd 78.
    */
   public void bdSiz(boolean repaintNeeded) {
      hlfSqWd          = hlfSqHt;
      sqWd             = hlfSqWd          << 1;
      sqHt             = hlfSqHt << 1;
      textPt           = Math.max((sqHt * 3 / 4), 1);
      textFont         = new Font("SansSerif", Font.PLAIN, textPt);
      typHt            = textPt + 1;
      ioHt             = 3 * typHt;
      labelPt          = Math.max((textPt * 3 / 4), 1);
      labelFont        = new Font("SansSerif", Font.PLAIN, labelPt);
      lblWd            = textPt;
      lblHt            = labelPt;
      minLftMar             = lblWd;
      minTopMar             = lblHt;
      mapWd              = 3 * hlfHexSid * mapColWd + hlfHexSid + 1
         + lblWd + 2 * bdrWd;
      hlfHexHt            = C * (2 * hlfHexSid + 1) / hexAsp / 2;
      if (hlfHexSid == 2 || hlfHexSid == 3) {hlfHexHt--;}
      // vuHt is the top edge of the prompt strip, from which text and showBoard place everything
      // below the map.
      mapHt     = vuHt          = 2 * hlfHexHt         * mapRowHt
         + hlfHexHt + 1 + lblHt + 2 * bdrWd;
      mapSqWd     = mapWd        / sqWd;
      mapSqHt     = mapHt        / sqHt;
      bdWd             = mapWd        ;
      bdHt             = mapHt        + ioHt + 2;
      ioWd             = bdWd        ;
      zonWd            = ioWd        / 6;
   if (repaintNeeded) {repaint();}}
   void showBoard() {Graphics graphics = getGraphics();
      graphics.setColor(hue(BdBkg ));
      graphics.fillRect(0, 0, bdWd        , bdHt);
      graphics.setColor(hue(BdBdr ));
      graphics.drawRect(0, 0, bdWd        , bdHt);
      graphics.drawRect(0, vuHt          , ioWd        , ioHt + 2);graphics.dispose();}
   /**
    * Nothing is drawn until genPath has filled all 64 squares.
    */
   void showFork() {if (knightPath.length() > 63) {zonWd = ioWd        / 16;
   pathFork.setLength(0);
   // genPath trimmed openWays, so the full table is loaded again to read every neighbour.
   setBuf(openWays, WayOut$);
   for (cellNo=0; cellNo < 64; cellNo++) {pathVal = digitAt(knightPath    , cellNo);
   setBuf(wordA, wordOut(openWays, pathVal));
   wordLen = wordA.length();
   bestVal = C;
   for (wordJ=0; wordJ < wordLen       ; wordJ++) {wordPos = toStr(knightPath    ).indexOf(wordA.charAt(wordJ));
   // Positions up to cellNo + 1 are skipped, so the square itself and the next step never count;
   // e.g. if step 5's square neighbours steps 3, 6 and 20, the entry is 20.
   if (wordPos > (cellNo + 1) && wordPos < bestVal) {bestVal = wordPos;
   }}pathFork.append((bestVal < C) ? (char) (bestVal + Asc0) : Asc0);}
   // Square n goes to row (n-1)/8 - 15 and column (n-1)%8 + 2 in zones of ioWd/16, showing its
   // step index; e.g. square 10 gives row -14 and column 3, and with the defaults row -15 lands at
   // y 27.
   for (cellNo=0; cellNo < 64; cellNo++) {pathVal = digitAt(knightPath    , cellNo)-1;
   chA      = (char) (33 + (pathVal / 8));
   text("1" + chA + (char) ((pathVal % 8 ) + Asc0 + 2) + (cellNo < 10 ? "0" : "") + cellNo);}
   zonWd            = ioWd        / 8;
   // This grid lists steps in order, eight per row in rows -7 to 0, adding ":" and the pathFork
   // entry when it is nonzero.
   for (cellNo=0; cellNo < 64; cellNo++) {pathVal = digitAt(knightPath    , cellNo);
   wordLen = digitAt(pathFork    , cellNo);
   chA      = (char) ((cellNo / 8) + 41);
   text("1" + chA + (char) ((cellNo % 8 ) + Asc0 + 1) + (cellNo < 10 ? "0" : "") + cellNo + ((wordLen > 0 ? ":" + wordLen : "")));}
   // Restores bdSiz's zone width so later prompts line up.
   zonWd            = ioWd        / 6;
   }}
// builds a tour from the start square, preferring neighbours with the fewest onward moves
void genPath(int start) {curSq              = start;
knightPath.setLength(0);
// Slot openWays is refilled from the full table on each run, because the tour removes squares from it
// as it goes.
setBuf(openWays, WayOut$);
// Appending at the top of each pass, plus the final append, leaves exactly 64 squares.
for (stepNo=1; stepNo < 64; stepNo++) {knightPath.append((char) (curSq + Asc0));
setBuf(moveWord, wordOut(openWays, curSq));
len = moveWord.length();
m      = X;
ties = 0;
// Each neighbour's word in slot openWays loses the current square, so a word's length is its count of
// onward moves still open. This requires the current square to still be listed there, since an
// index of -1 makes substring throw.
for (i=0; i < len; i++) {k = digitAt(moveWord, i);
setBuf(candBuf, wordOut(openWays, k));
j   = toStr(candBuf).indexOf((char) (curSq + Asc0));
insertStr(candBuf, j, j + 1, "");
dataIn(openWays, k, toStr(candBuf));
j = candBuf.length();
// A smaller count restarts the tie list, and the equality test below then adds k as its first
// entry; e.g. counts 3, 2, 2 end with two ties at 2.
if (j < m) {m      = j;
ties = 0;
}if (j == m) {candidates[++ties] = k;
}}curSq           = candidates[randIdx(ties)];
candBuf.setLength(0);
// len is 0 during the loop, so m >= len only checks that chA is on the path.
len = 0;
// Tie-break: each tied candidate is appended once per neighbour already on knightPath within the
// last ten steps, so candidates next to more recent squares are likelier. allWays holds the full table
// because openWays has been trimmed.
for (i=1; i <= ties; i++) {setBuf(allWays, WayOut$)   ;
setBuf(moveWord, wordOut(allWays, candidates[i]));
k =  moveWord.length();
for (j=0; j < k; j++) {chA = moveWord.charAt(j);
m    = toStr(knightPath).indexOf(chA);
// The current square sits at distance 1 and neighbours every candidate, so each candidate is added
// at least once; e.g. candBuf "AAAB" picks A with chance 3/4.
if (m >= len && (stepNo - m < X)) {candBuf.append((char) (candidates[i] + Asc0));
}}}len = candBuf.length();
// randIdx gives 1..len, and subtracting 1 makes it a character index. With no entries, the pick
// above stands.
if (len > 0) {curSq = digitAt(candBuf, randIdx(len)-1);
}}knightPath.append((char) (curSq + Asc0));}
/**
 * The code characters go through digitAt, so characters below '0' give negative rows. Type 0
 * clears from that row to the strip's bottom right, 1 draws, 5 draws twice a pixel apart and then
 * counts as 1, 2 waits for one key, 3 and above collect a line.
 */
void text(String s) {setBuf(lineBuf, s);
setBuf(inpBuf, lineBuf);
argLg = lineBuf.length();
txtTyp = digitAt(lineBuf, 0);
txtRow = digitAt(lineBuf, 1);
txtCol = digitAt(lineBuf, 2);
Graphics graphics = getGraphics();
// E.g. column 1 gives x 2, and row 3 gives y 315 + 57 - 4 + 1 = 369 with the defaults.
txtX    = (txtCol - 1) * zonWd + bdrWd + 1;
txtY    = vuHt          + txtRow * ioHt / 3 - typHt / 4 + 1;
if (txtTyp == 0) {txtX--;
txtY -= (typHt * 3 / 4);
// txtCol and txtRow are reused here as the cleared height and width.
txtCol = ioHt - typHt * (txtRow - 1) - 1;
txtRow = ioWd        - txtX;
graphics.setColor(hue(BrfBkg ));
graphics.fillRect(txtX, txtY, txtRow, txtCol);
graphics.dispose();
return;
}graphics.setColor(hue(BrfFgd ));
graphics.setFont(textFont);
graphics.drawString(toStr(lineBuf).substring(txtCodLg    ), txtX, txtY);
if (txtTyp == 5) {graphics.drawString(toStr(lineBuf).substring(txtCodLg    ), txtX + 1, txtY);
txtTyp = 1;
}isKey = false;
graphics.dispose();
// A single-key prompt clears the previous keys and inpVal before waiting.
if (txtTyp == 2) {key1   = '0';
key2   = '0';
key3   = '0';
key4   = '0';
key5   = '0';
inpVal = 0;
}else if (txtTyp > 2) {inLine = true;
}}
/**
 * Replaces the divNo-th word of the slot with s, using the bounds nthDivision leaves in slotNo,
 * begDiv and endDiv.
 */
void dataIn(int slot, int divNo, String s) {setBuf(dataBuf, s);
nthDivision(slot, divNo);
insertStr(slots[slotNo], begDiv, endDiv, dataBuf     );
}
/**
 * The word must be non-empty because its first character is read; it parses only when that is a
 * sign or digit, otherwise 0, and a leading '+' is dropped first.
 */
int valOut(int slot, int divNo) {chA = wordOut(slot, divNo).charAt(0);return ("+-0123456789".indexOf(chA) < 0) ? 0 : Integer.parseInt(toStr(divBuf).substring((chA == '+' ? 1 : 0)));
}
/**
 * The result is a String snapshot, while divBuf itself is overwritten by later wordOut calls.
 */
String wordOut(int slot, int divNo) {nthDivision(slot, divNo);
setBuf(divBuf, toStr(slots[slotNo]).substring(begDiv, endDiv));
return toStr(divBuf);}
/**
 * E.g. in "ab,cd,ef" divNo 2 gives begDiv 3 and endDiv 5; a divNo past the last word yields the
 * last word, and 0 or less yields the whole string.
 */
void nthDivision(int slot, int divNo) {slotNo = slot;
divIdx = divNo;
begDiv = 0;
endDiv = -1;
counter = divIdx;
while (counter > 0) {endDiv = (toStr(slots[slotNo]).indexOf(Div$, begDiv));
if (counter > 1 && endDiv != -1) {begDiv = endDiv + 1;
}counter--;
}if (endDiv == -1) {endDiv = slots[slotNo].length();
}}
/**
 * Returns 1..n for n of 2 or more and n itself for smaller n.
 */
int randIdx(int n) {if (n < 2   ) {return n;
}return (int)(n        * Math.random()) + 1;}
int digitAt(StringBuffer buf, int idx) {return digitAt(toStr(buf), idx);}
/**
 * Gives the char code minus '0', so letters carry values above 9, e.g. 'A' is 17.
 */
int digitAt(String s, int idx) {return s.charAt(idx) - Asc0;
}
/**
 * idx is a colour role such as BdBkg, turned into a Color through hues and StdHue.
 */
Color hue(int idx) {return StdHue[hues[idx]];}
void insertStr(StringBuffer buf, int pos, StringBuffer other) {insertStr(buf, pos, pos, other                );
}
void insertStr(StringBuffer buf, int pos, String s) {insertStr(buf, pos, pos, s      );
}
void insertStr(StringBuffer buf, int from, int to, StringBuffer other) {
   insertStr(buf, from, to, toStr(other                ));
   }
/**
 * The copy in insBuf is needed because setAndGet empties buf before the tail is read; e.g. "abc"
 * with from 1, to 2 and "XY" gives "aXYc".
 */
void insertStr(StringBuffer buf, int from, int to, String s) {setBuf(insBuf, buf);
setAndGet(buf, toStr(insBuf).substring(0, from)).append(s).   append(toStr(insBuf).substring(to));
}
/**
 * Returns -1, 0 or 1 by the sign of n.
 */
int     sgn(int n) {if (n < 0) {n =     Neg;
}if (n > 0) {n = 1;
}return n;
}
StringBuffer setAndGet(int slot, StringBuffer buf) {return setAndGet(slots[slot], buf);}
StringBuffer setAndGet(StringBuffer buf, StringBuffer other) {
   return setAndGet(buf, toStr(
   other));}
StringBuffer setAndGet(int slot, String s) {return setAndGet(slots[slot], s);}
StringBuffer setAndGet(StringBuffer buf, String s) {
   setBuf(buf, s);
   return buf;}
void setBuf(int slot, StringBuffer buf) {setBuf(slots[slot], buf);}
void setBuf(StringBuffer buf, StringBuffer other) {
   setBuf(buf, toStr(
   other));}
void setBuf(int slot, String s) {setBuf(slots[slot], s);}
/**
 * Every setBuf and setAndGet overload ends here; sources given as buffers are first turned into
 * Strings, so setting a buffer from itself leaves it unchanged.
 */
void setBuf(StringBuffer buf, String s) {buf.setLength(0);
buf.append(s);}
String toStr(StringBuffer buf) {return buf.toString();}}
