/*
 * A full-screen canvas that shows wrapped text between a header image and a footer image, with an
 * optional thumbnail under the text and scroll arrows. Text passed to setFullString or append goes
 * through initString: bullets become spaces, brackets are swapped, and LineEnumeration wraps it
 * into MyStringWrabbed, whose length seeds totalFormHeight. paint draws the lines from CurrentLine
 * for NumberOfLines rows, records where they end in imgStartY, and then draws the thumbnail there.
 * Keys, taps and drags change CurrentLine, and every key is first handed to gListener, so
 * setGListener must be called before input arrives. run polls for an image URL queued by append,
 * loads it off the UI thread and extends totalFormHeight by the rows the image takes.
 */
package MeltaNia;

import TorvoTo.ArabicUtils;
import TorvoTo.ImanMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GForm extends Canvas implements Runnable
{
  /**
   * Canvas size and text metrics cached by init; lineWidth is the wrap width, the width minus 40.
   */
  int Width=0;
  int lineWidth=0;
  int lineHeight=0;
  int Height=0;
  protected Image BackGround=null;
  Image Header=null;
  Image Footer=null;
  Image TXTBG=null;
  
  public Image thumb = null;
  
  private int WrappingRight=2;
  
  public String curLink = "";
  public String curImg = "";
  
  /**
   * CurrentLine is the index of the first visible wrapped line, and NumberOfLines is how many rows
   * fit between header and footer.
   */
  String FullString=null;
  protected String MyStringWrabbed[]=null;
  protected int CurrentLine=-1;
  private int NumberOfLines=-1;
  private int Direction=0;  
  private GListener gListener;
  
  
  
  /**
   * Set by append when an image source is given and cleared by run when it starts the download.
   */
  private boolean b_Run = false;
  /**
   * totalFormHeight counts rows of text plus rows covered by the thumbnail; imgStartY is the y
   * below the last drawn line, measured from the text origin.
   */
  protected int imgNumLines;
  protected int totalFormHeight;
  protected int imgStartY;
  public boolean drawArrows = true;
  protected boolean rightAllign;
  
  
  
  
  public Image getBackGround() {
    return BackGround;
  }
  public void setBackGround(Image BackGround) {
    this.BackGround = BackGround;
    
  }
  
  public void setWidth(int width) {
    this.Width = width;
    lineWidth=this.Width-40;
    
  }
  
  protected void setHeight(int Height) {
    this.Height = Height;
    // Example: Height 320, header 30, footer 30 and lineHeight 20 give 13 rows. This relies on
    // lineHeight from init, since zero would throw ArithmeticException.
    NumberOfLines=(this.Height - (ImanMIDlet.HeaderHeight+ImanMIDlet.FooterHeight))/lineHeight;
  }

  public int getCurrentLine() {
    return CurrentLine;
  }

  public void setCurrentLine(int CurrentLine) {
    this.CurrentLine = CurrentLine;
  }
  
  private boolean isScrollDown(int x, int y){
    // Hit area for the down arrow: the horizontal middle band, inset by a third of the footer
    // width on each side, and the bottom strip as tall as the arrow image.
    if(x >= Footer.getWidth()/3 && x < (getWidth() -  Footer.getWidth()/3) &&
            y >= (getHeight() - downArrowDimmed.getHeight())){
      return true;
    }
    return false;
  }
  
  private boolean isScrollUp(int x, int y){
    // Hit area for the up arrow: the same middle band, within the footer but above the down-arrow
    // strip.
    if(x >= Footer.getWidth()/3 && x < (getWidth() -  Footer.getWidth()/3) &&
            y >= (getHeight() - Footer.getHeight()) && 
            y < (getHeight() - upArrowDimmed.getHeight())){
      return true;
    }
    return false;
  }
  
  private int oldY=0;
  private boolean disableReleaseEffect;
  protected void pointerReleased(int x, int y){
    // Ends any drag so the next drag records a fresh anchor.
    oldY = 0;
    if(isScrollDown(x,y)){
      this.keyPressed(getKeyCode(Canvas.DOWN));
    }else if(isScrollUp(x,y)){
      this.keyPressed(getKeyCode(Canvas.UP));
    }
    
    // Taps in the left or right quarter of the footer act as the first configured left or right
    // soft key.
    if(x < getWidth()/4 && y >getHeight() - Footer.getHeight()){
      keyPressed(gListener.LEFT_KEY[0]);
    }else  if(x > getWidth() - getWidth()/4 && y >getHeight() - Footer.getHeight()){
      keyPressed(gListener.RIGHT_KEY[0]); 
    }

    if (disableReleaseEffect) {
      disableReleaseEffect = false;
    }
  }
  
  protected void pointerDragged(int x, int y){
    // The first drag event only records an anchor, and scrolling begins with the next event.
    if(oldY == 0){
      oldY = y;
      return;
    }
        
    // A move of more than 10 px scrolls one line and resets the anchor. Example: anchor 200, y 189
    // shows the next line. The bound here uses wrapped text lines only.
    if(y < oldY -10){
      oldY = 0;
      disableReleaseEffect = true;
      if(MyStringWrabbed != null && CurrentLine+NumberOfLines  < MyStringWrabbed.length){
        CurrentLine++;
        repaint();
      }
    }else if(y > oldY +10){
      oldY = 0;
      disableReleaseEffect = true;
      if(CurrentLine > 0){
        CurrentLine --;
        repaint();
      }
    }
  }
  
  protected boolean isLeftKey(int key){
    // Linear scan of the listener's key codes for the left soft key, with a matching scan below
    // for the right.
    for(int i =0;i<gListener.LEFT_KEY.length;i++){
      if(key == gListener.LEFT_KEY[i]){
        return true;
      }
    }
    return false;
  }
  
  protected boolean isRightKey(int key){
    for(int i =0;i<gListener.RIGHT_KEY.length;i++){
      if(key == gListener.RIGHT_KEY[i]){
        return true;
      }
    }
    return false;
  }

  public Image getFooter() {
    return Footer;
  }

  public void setFooter(Image Footer) {
    this.Footer = Footer;
  }

  public String getFullString() {
    return FullString;
  }

  public void setFullString(String FullString) {
    this.FullString = FullString;
    // Rewrapping happens at once, so Width must already be set.
    initString();
  }

  public Image getHeader() {
    return Header;
  }

  public void setHeader(Image Header) {
    this.Header = Header;
  }

  public Image getTXTBG() {
    return TXTBG;
  }

  public void setTXTBG(Image TXTBG) {
    this.TXTBG = TXTBG;
  }

  

  
  
  public GForm(int x){
    setFullScreenMode(true);
    try {      
      FullString=null;
      init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public GForm() throws Exception{
    setFullScreenMode(true);
    // Arrow images are picked by the layout suffix in ImanMIDlet.Layout, and a missing resource
    // makes this constructor throw.
    upArrowDimmed = Image.createImage("/Res/arrows/up-dimmed"+ImanMIDlet.Layout+".png");
    downArrowDimmed = Image.createImage("/Res/arrows/down-dimmed"+ImanMIDlet.Layout+".png");
    BackGround = null;
    Header = null;
    Footer =null;
    TXTBG =null;
    FullString =null;
    init();
  }
  
  public GForm(Image BackGround,Image Header,Image Footer,Image TxtBG,String FullString) {
    try {
      setFullScreenMode(true);
      upArrowDimmed = Image.createImage("/Res/arrows/up-dimmed"+ImanMIDlet.Layout+".png");
      downArrowDimmed = Image.createImage("/Res/arrows/down-dimmed"+ImanMIDlet.Layout+".png");
      this.BackGround = BackGround;
      this.Header = Header;
      this.Footer = Footer;
      this.TXTBG = TxtBG;
      this.FullString = FullString;
      try {
        init();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }
  
  public boolean removeString(){
    FullString = null;
    thumb = null;
    MyStringWrabbed = null;
    totalFormHeight = 0;
    // Scroll goes back to the top, and the result is always true.
    CurrentLine = 0;
    repaint();
        
    return true;
  }
  
  public boolean append(String FullString, String link, String imgSrc){
    this.FullString = FullString;
    curLink = link;
    curImg = imgSrc; 
    // imgSrc must not be null. A non-empty source queues a download for run, and the old thumbnail
    // is dropped at once.
    if(imgSrc.length() >0){
      b_Run = true;
    }
    
    thumb = null;
    // Returns false only when the text is null.
    return initString();
  }
  
  public boolean append(String fullString, Image image){
    this.FullString = fullString;
    this.thumb = image;
    return initString();
  }
  
  public void setGListener(GListener gListener) {
    this.gListener = gListener;
  }
  
  protected void keyRepeated(int key)
  {
    // Holding a key repeats the scroll step.
    keyPressed(key);
  }
  
  protected void keyPressed(int key)
  {
    // Codes that are not soft keys, or that map to a game action, are turned into game actions.
    // Soft keys without one reach the listener as raw codes.
    if(!isLeftKey(key) && !isRightKey(key) || getGameAction(key) != 0){
      key = getGameAction(key);
    }
    
    // The listener sees every key before scrolling is applied.
    gListener.GFKeyPressed(key);
    
    if(key==Canvas.DOWN)
    {
      DownPressed();
      repaint();
    }
    else if(key==Canvas.UP)
    {
      UpPressed();
      repaint();
    }
  }
  
  protected void sizeChanged(int w,int h){
    // A width of 640 or 800 sets the landscape flag (false), and any other width means portrait.
    if(w == 640 || w == 800){
      mode = land;
    }else {
      mode = Port;
    }
  }
  
  boolean Port = true;
  boolean land = false;
  /**
   * true means portrait, which is the only mode where content is drawn.
   */
  boolean mode = Port;
  
  protected void paint(Graphics g)
  {
    if(mode){
      g.setFont(getsmallFont());
      DrawBG(g);
      DrawHeader(g);
      DrawFooter(g);
      // DrawTXT leaves the origin shifted by (10, HeaderHeight+5).
      DrawTXT(g);
      
      // Returns to screen coordinates so the arrows sit at the real bottom edge.
      g.translate(-10, -(ImanMIDlet.HeaderHeight+5));
      if(drawArrows){
        drawArrows(g);
      }
      // Shifts down again so imgStartY, which is relative to the text top, lands just below the
      // last drawn line.
      g.translate(0, ImanMIDlet.HeaderHeight+5);
      
       if(thumb != null){
                // Clip the thumbnail so it does not run into the footer
                g.drawRegion(thumb,0,0,thumb.getWidth(),
                        thumb.getHeight() > (getHeight() - Footer.getHeight() - (imgStartY + 30))?
                         (getHeight() - Footer.getHeight() - (imgStartY + 30)):thumb.getHeight(),
                         0,getWidth()/2,imgStartY,
                         Graphics.HCENTER | Graphics.TOP);
                  
              }
    }else{
      drawNotSupported(g);
    }
  }
   
  private void drawNotSupported(Graphics g){
    g.setColor(0,0,0);
    g.fillRect(getWidth()/4, getHeight()/4,
            getWidth()/2, getHeight()/2);
    g.setColor(255,255,255);
    g.drawString("Not Supported Mode", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
  }
  Image upArrowDimmed = null;
  Image downArrowDimmed = null;
  protected void drawArrows(Graphics g){
      // Scrolled into the middle: both arrows are drawn, with the down arrow at the bottom edge
      // and the up arrow stacked above it.
      if ((CurrentLine > 0 && totalFormHeight > NumberOfLines) && CurrentLine+NumberOfLines != totalFormHeight)
      {
          g.drawImage(downArrowDimmed, getWidth()/2, getHeight()-3, Graphics.HCENTER | Graphics.BOTTOM);
          g.drawImage(upArrowDimmed, getWidth()/2, getHeight() - downArrowDimmed.getHeight() - 3, Graphics.HCENTER | Graphics.BOTTOM);
          
     }else if (totalFormHeight <=  NumberOfLines) {
      return;
    } else if(CurrentLine == 0 && totalFormHeight>NumberOfLines){
      g.drawImage(downArrowDimmed, getWidth()/2, getHeight()-3, Graphics.HCENTER | Graphics.BOTTOM);
    } else if(CurrentLine+NumberOfLines == totalFormHeight){
     g.drawImage(upArrowDimmed, getWidth()/2, getHeight() - downArrowDimmed.getHeight() - 3, Graphics.HCENTER | Graphics.BOTTOM);
    }
     
       
    
  }

 
  private void CleanBG(Graphics g){
    int color=g.getColor();
    g.setColor(255,255,255);
    g.fillRect(0,0,Width,Height);
    g.setColor(color);
  }
  
  
  protected void DownPressed()
  {
    // Scrolls while rows, image rows included, remain below the window. Example: total 25, visible
    // 10, CurrentLine 14 moves to 15, and then it stops.
    if(totalFormHeight >CurrentLine+NumberOfLines){
      CurrentLine++;
    }
    else if(MyStringWrabbed==null || (MyStringWrabbed.length-CurrentLine)<=NumberOfLines)
    {
      return;
    }

    else if(CurrentLine<(MyStringWrabbed.length-1))
    {
      ++CurrentLine;
    }
  }
  
  protected void UpPressed()
  {
    // Stops at the first line.
    if(CurrentLine>0)
    {
      --CurrentLine;
    }
  }

/**
 * Fill color used when no background image is set.
 */
int iColor = 0xACC58B;
  protected void DrawBG(Graphics g) {   
    if (BackGround != null) {
      g.drawImage(BackGround, 0, 0, Graphics.LEFT | Graphics.TOP);
    } else {           
      FillDialog(g);
    }
  }  

  private void FillDialog(Graphics g){
    int prev = g.getColor();
    g.setColor(iColor);
    g.fillRect(0,0,getWidth(),getHeight());
    g.setColor(prev);
    
  }
  protected void DrawFooter(Graphics g)
  {
    if(Footer!=null)
    {
      g.drawImage(Footer,0,getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    }
  }
  
  protected void DrawImageTXT(Graphics g)
  {
    if(MyStringWrabbed==null)
    {
      return;
    }
    
    // The translation is left in place, and paint relies on it.
    g.translate(10, ImanMIDlet.HeaderHeight + 5);
    g.setColor(0, 0, 0);
    
    int startx=0;
    int Allignment=Graphics.LEFT|Graphics.TOP;
    
    if(!rightAllign)
    {
      startx=0;
      Allignment=Graphics.LEFT|Graphics.TOP;
    }

    else if(rightAllign)
    {
      // Right-aligned lines are anchored 20 px inside the right edge, which matches the 10 px
      // shift plus a 10 px margin.
      startx=Width-20;
      Allignment=Graphics.RIGHT|Graphics.TOP;
    }
    int starty=0;

    for(int i=CurrentLine;i<(CurrentLine+NumberOfLines) && i<MyStringWrabbed.length;++i)
    {
      // Removes one leading space and writes the change back into the array, so it sticks for
      // later paints.
      if(MyStringWrabbed[i].startsWith(" ")){
        MyStringWrabbed[i] = MyStringWrabbed[i].substring(1);
      }
      if(rightAllign)
      {
        String str=MyStringWrabbed[i];
        // After shaping, the shared static ArabicUtils.containsDiac flag chooses between drawing
        // character by character and drawing the whole line.
        str = ArabicUtils.ArabicString(str);
        if(ArabicUtils.containsDiac)
        {
          // Draw character by character from right to left, placing diacritics above or below
          char[] strChar=ArabicUtils.reverseString(str).toCharArray();
          int x=startx;
          int x2=startx;
          
          // Reversing and then walking from the end visits the shaped string in its own order,
          // while x moves leftward from the right anchor.
          for(int z=strChar.length-1;z>=0;z--)
          {
            if(ArabicUtils.isDiacs(strChar[z])){
              // Marks are drawn shifted right by their own width, over the glyph just drawn, and
              // do not move x. The listed codes are lowered 2 px, and others are raised 3 px.
              x2=x + getsmallFont().stringWidth(""+strChar[z]);
              if(strChar[z]==0x0650||strChar[z]==0x00F6||strChar[z]==0x00F2||strChar[z]==0x064D)
              {
                g.drawString(""+strChar[z],x2,starty+2,Allignment);
              }               
              else
              {
                g.drawString(""+strChar[z],x2,starty-3,Allignment);
              }
            }
            else{
              g.drawString(""+strChar[z],x,starty,Allignment);
              x -=ArabicUtils.stringWidth(""+strChar[z],getsmallFont());
              // For characters outside these ranges, x moves back 1 px so the next glyph overlaps
              // by one pixel.
              if(!((strChar[z] >= 0x0621 && strChar[z] <= 0x0627) ||
                      (strChar[z] >= 0x0671 && strChar[z] <= 0x0676) ||
                      (strChar[z] >= 0xFE80 && strChar[z] <= 0xFE8E) ||
                      (strChar[z] >= 0xFEA9 && strChar[z] <= 0xFEB0) || 
                      (strChar[z] >= 0x062F && strChar[z] <= 0x0632) || 
                      (strChar[z] >= 0xFEED && strChar[z] <= 0xFEEE) || 
                      (strChar[z] >= 0x0648 && strChar[z] <= 0x0649))
                      ){
                x++;
                
              }
              
            }
          }
          // Cleared so a later line uses per-character drawing only if shaping flags it again.
          ArabicUtils.containsDiac=false;
          
        }
        else
        {
          str=ArabicUtils.reverseString(str);
          // Lines without the flag are reversed and drawn as one right-anchored string.
          g.drawString(str,startx,starty,Graphics.RIGHT | Graphics.TOP);
        }
      }
      else
      {
        g.drawString(MyStringWrabbed[i],startx,starty,Allignment);
      }
      starty+=lineHeight;

    }
    // Example: 5 lines at lineHeight 20 give imgStartY 100.
    imgStartY = starty;
  }
  
    private String switchDoubleDiacritics(String arTXT)
    {
        char[] arChar=arTXT.toCharArray();
        String strOut="";
        for(int i=0;i<arChar.length;i++)
        {
            if(arChar[i]=='ّ')
            {
                if(i+1<arChar.length)
                {
                    switch(arChar[i+1])
                    {
                        case 0x064C:
                        {
                            arChar[i]=(char)0xFC5E;
                            strOut+=arChar[i];
                            ++i;
                            break;
                        }
                        case 0x064D:
                        {
                            arChar[i]=(char)0xFC5F;
                            strOut+=arChar[i];
                            ++i;
                            break;
                        }
                        case 0x064E:
                        {
                            arChar[i]=(char)0xFC60;
                            strOut+=arChar[i];
                            ++i;
                            break;
                        }
                        case 0x064F:
                        {
                            arChar[i]=(char)0xFC61;
                            strOut+=arChar[i];
                            ++i;
                            break;
                        }
                        case 0x0650:
                        {
                            arChar[i]=(char)0xFC62;
                            strOut+=arChar[i];
                            ++i;
                            break;
                        }
                        default:
                        {
                            strOut+=arChar[i];
                        }
                    }
                }
                else
                {
                    strOut+=arChar[i];
                }
            }
            else
            {
                strOut+=arChar[i];
            }
        }
        return strOut;
            
    }
  
  protected Font getsmallFont() {
    // Returns a bold large system font, which sets the line height, the wrap width measurement and
    // the painted text.
    return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
  }

  protected void DrawHeader(Graphics g)
  {
    if(Header!=null)
    {
      g.drawImage(Header,0,0,Graphics.LEFT|Graphics.TOP);
    }
  }

  private void DrawTXT(Graphics g)
  {
    if(TXTBG!=null)
    {
      // The text backdrop sits at a fixed (10, 30).
      g.drawImage(TXTBG,10,30,Graphics.LEFT|Graphics.TOP);
    }
    DrawImageTXT(g);
  }

  protected void init() throws Exception
  {
    Width=getWidth();
    Height=getHeight();
    lineWidth=this.Width-40;
    
    // Adds 7 px of spacing. Example: a font height of 20 gives lineHeight 27.
    lineHeight=getsmallFont().getHeight()+7;
     
    lineWidth -= 15;
    CurrentLine=0;
    NumberOfLines=(this.Height-(ImanMIDlet.HeaderHeight+ImanMIDlet.FooterHeight))/lineHeight;
    
    // Leaves one row of the computed space unused.
    NumberOfLines -=1;
    initString();
  }

  public String[] wrapString(String fullString){

    // Wraps like initString but keeps bullets and leaves totalFormHeight unchanged; it still
    // replaces MyStringWrabbed.
    if(fullString ==null){
      return null;
    }
    
    fullString=fixBrackets(fullString);
    
    Vector Lines=new Vector();
    lineWidth=this.Width-40;
    LineEnumeration e=new LineEnumeration(this.getsmallFont(), fullString,lineWidth);
    while(e.hasMoreElements())
    {
      Lines.addElement(e.nextElement());
    }
    
    MyStringWrabbed=new String[Lines.size()];
    
    for(int i=0;(i<Lines.size());i++)
    {
      String Str=(String)Lines.elementAt(i);
      // Carriage returns become spaces so they do not render.
      Str=Str.replace('\r', ' ');
      MyStringWrabbed[i]=Str;
    }
    
    return MyStringWrabbed;
  }
  
  // Swaps opening and closing round brackets, then curly ones
  private String fixBrackets(String inStr){
       
    // Swapping only happens when a '(' is present. Example: "a(b)" becomes "a)b(", with '^' used
    // as the temporary character.
    int brIndex = inStr.indexOf('(');
    if (brIndex != -1) {
      
      inStr = inStr.replace(')', '^');
      inStr = inStr.replace('(', ')');
      inStr = inStr.replace('^', '(');
    }
    
    inStr = fixCurleBrackets(inStr);
    return inStr;   
  }
  
  private String fixCurleBrackets(String inStr){
    // Same swap for curly brackets, triggered by a '{'.
    if(inStr == null || inStr.equals("")){return inStr;}
    int brIndex = inStr.indexOf('{');
    if (brIndex == -1) {
      return inStr;
    }
    
    inStr = inStr.replace('}', '^');
    inStr = inStr.replace('{', '}');
    inStr = inStr.replace('^', '{');
    return inStr;
  }
  
  private boolean initString(){
    
    if(FullString==null){
      return false;
    }
    // Bullets become spaces before wrapping.
    FullString=FullString.replace('\u2022', ' ');
    FullString=fixBrackets(FullString);
    
    Vector Lines=new Vector();
    lineWidth=this.Width-40;
    LineEnumeration e=new LineEnumeration(this.getsmallFont(), FullString,lineWidth);
    while(e.hasMoreElements())
    {
      Lines.addElement(e.nextElement());
    }
    
    MyStringWrabbed=new String[Lines.size()];
    
    for(int i=0;(i<Lines.size());i++)
    {
      String Str=(String)Lines.elementAt(i);
      Str=Str.replace('\r', ' ');
      MyStringWrabbed[i]=Str;
    }
    // Counts text lines only; run adds image rows once a thumbnail loads.
    totalFormHeight =  MyStringWrabbed.length;
    return true;
  }
 
  
  public void run() {
    InputStream is =null;
    // Loops forever, checking once a second for a queued image.
    while (true) {
      try {       
        if (b_Run) {
          // The flag is cleared before loading, so an append made during the download queues
          // another load.
          b_Run = false;
          try {

            is = Connector.openInputStream(curImg);
            thumb = Image.createImage(is);
            if (thumb != null) {
                // Example: a 90 px image at lineHeight 27 takes 3 rows, so 12 text lines give
                // totalFormHeight 15.
                imgNumLines = thumb.getHeight()/lineHeight;
                totalFormHeight = MyStringWrabbed.length + imgNumLines;
              repaint();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          } finally{
              try{
              if (is != null) {
                // The stream is closed whether or not decoding succeeded.
                is.close();
              }
              }catch(IOException ex) {
                  ex.printStackTrace();
              }
          }


        }else{
          Thread.sleep(1000);        
        }
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
    }

  }
  
  
  
}
