/*
 * MIDlet entry point. On first start it shows a splash screen and builds every screen on a
 * background loading thread. That thread parses the help and data XML into the shared static
 * vectors, then builds the screens in dependency order and switches to the main screen once the
 * splash has expired. Pausing saves the current screen, and a later startApp restores it. It also
 * caches a memory-card data folder path in a record store, and can load Arabic glyph widths into
 * ArabicUtils.
 */
package TorvoTo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class ImanMIDlet extends MIDlet 
{


	  /**
	   * The screens are package fields so that other screens can switch between them through
	   * parent. They stay null until the loading thread creates them.
	   */
	  MainScreen mainScr=null;
	  overViewList overviewList=null;
	  overViewForm overviewForm = null;
	  DataDisplayForm disp= null;
	  splashScreen splash=null;
	   ImanAbout aboutForm = null;
	   Image bkGround;
	   Image  Header;
	   Image  Footer;
      Help help;
	   boolean is_Paused = false;
	   Displayable curView = null;
   /**
    * Filled by the loading thread. helpVector holds Items, while dataVector holds Categorie
    * objects indexed by the screens' Caller value.
    */
   public static Vector helpVector, dataVector;
	   public static String Layout = "";
	   public static int FooterHeight, HeaderHeight, SelectionHeight;

    protected void startApp() throws MIDletStateChangeException 
	{
        // is_Paused tells a first start apart from a resume, so the screens are built only once.
        if (!is_Paused){
            try {	
						splash = new splashScreen(this);
						Display.getDisplay(this).setCurrent(splash);      
						new Thread(new loading(this)).start();
						
            } catch (Throwable ex) 
			{
                ex.printStackTrace();
            }
        } else {
            is_Paused = false;
            Display.getDisplay(this).setCurrent(curView);
        }
    }


	/**
	 * Returns the cached data folder path. If the "DataPath" store has no records, it finds the
	 * folder with getDataPath and saves it with writeUTF as the first record. Otherwise it reads
	 * record 1 back with readUTF.
	 */
	String dataFilePath(){
		try 
		{
		       RecordStore rs = RecordStore.openRecordStore("DataPath", true);
			if(rs.getNumRecords()<1)
			{
				String path = getDataPath();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeUTF(path);
				byte[] out = bos.toByteArray();
				dos.close();
				bos.close();
				rs.addRecord(out,0,out.length);
				rs.closeRecordStore();
				return path;
            }
			else
			{
				byte[] in  = rs.getRecord(1);
				ByteArrayInputStream bis = new ByteArrayInputStream(in);
				DataInputStream dis = new DataInputStream( bis);
            		String path = dis.readUTF();
				dis.close();
				bis.close();				
				rs.closeRecordStore();
				return path;

			}

		} catch (Exception ex) 
		  {
			  ex.printStackTrace();
			// On any failure it shows an alert with no timeout whose Exit command destroys the
			// app, and it returns null.
			Alert alert = new Alert("Error", "Error Reading Application Data\n"+"Memory card might be removed or data is missing1", null, null);
			alert.setTimeout(Alert.FOREVER);
			alert.addCommand(new Command("Exit", Command.EXIT, 0));
			alert.setCommandListener(new CommandListener(){
				public void commandAction(Command command, Displayable displayable) 
				{
					try 
					{
						ImanMIDlet.this.destroyApp(true);
					} catch (MIDletStateChangeException ex1) 
						{
							ex1.printStackTrace();
						}
					}
			});
			Display.getDisplay(this).setCurrent(alert);

			ex.printStackTrace();
			return null;
		  }
	}

	/**
	 * Returns the data folder URL under the first file-system root where that folder exists, or
	 * null if none has it. Exceptions for a single root are ignored so the search goes on to the
	 * next root.
	 */
	private String getDataPath() 
	{
		Vector roots = new Vector();
		Enumeration e = FileSystemRegistry.listRoots();
        for (; e.hasMoreElements();) {
            roots.addElement(e.nextElement());
        }
		for (int i = 0; i < roots.size(); i++) 
		{
			try 
			{
				FileConnection fc = (FileConnection) Connector.open("file:///" + roots.elementAt(i) + "MOBiDIV/HajjAndUmra/Data/");
				if(fc.exists()){
					fc.close();
					return "file:///" + roots.elementAt(i)+"MOBiDIV/HajjAndUmra/Data/";
				}
					
			} catch (Exception ex) {}
		}
		return null;
	}

	/**
	 * The resource holds an int count followed by that many ints. A count of 3 followed by three
	 * ints gives a width array of length 3.
	 */
	public void loadFontWidth(String fileName) throws IOException
	{  
		DataInputStream ds = new DataInputStream(getClass().getResourceAsStream("/Res/"+fileName+".jfw"));
        int iNoAraGlyphs = ds.readInt();
       ArabicUtils.m_intFontWidths = new int[iNoAraGlyphs];
        for (int i = 0; i < iNoAraGlyphs; i++) 
        	  ArabicUtils.m_intFontWidths[i] = ds.readInt();
    		ds.close();ds=null;
    		
	} //loadFontWidth()


	

	class loading implements Runnable
	{
		ImanMIDlet Midlet_Iman;
		public loading(ImanMIDlet main)
		{
			Midlet_Iman = main;
		}
		/**
		 * Construction order matters. DataDisplayForm needs mainScr and Header, ImanAbout needs
		 * bkGround and Header, and Help needs overviewList and aboutForm. Any exception ends
		 * loading early and is only printed.
		 */
		public void run()
		{
			try 
            {
				helpVector = new XMLParse().parseHelp(super.getClass().getResourceAsStream("/Res/Data/Help.xml"));
				dataVector = new XMLParse().parse(super.getClass().getResourceAsStream("/Res/Data/Data.xml"));
				Header = Image.createImage("/Res/Main/header"+Layout+".png");
				bkGround = Image.createImage("/Res/Main/background"+Layout+".png");                    
				mainScr = new MainScreen(Midlet_Iman,null); 
				// If the splash has already expired, the main screen is shown as soon as it
				// exists, before the remaining screens are built.
				if(splash.splash_expired)
				{  
					Display.getDisplay(Midlet_Iman).setCurrent(mainScr);
				}

				disp = new DataDisplayForm(Midlet_Iman);
				overviewList = new overViewList(Midlet_Iman);
				if(splash.splash_expired)
				{  
					Display.getDisplay(Midlet_Iman).setCurrent(mainScr);
				}	
				System.gc();
				overviewForm = new overViewForm(Midlet_Iman);
                aboutForm = new ImanAbout(Midlet_Iman);
				aboutForm.create();
                help = new Help(Midlet_Iman);
				// Polls every 50 ms until the splash expires, then shows the main screen and
				// releases the splash.
				while (!splash.splash_expired) 
				{ 
					Thread.sleep(50);
				}
				Display.getDisplay(Midlet_Iman).setCurrent(mainScr);
				splash = null;
            }catch (Exception ex) 
            {
            	ex.printStackTrace();
            }
		}
	}

   /**
    * Saves the current screen so that startApp can restore it on resume.
    */
   protected void pauseApp() {
       is_Paused = true;
      curView = Display.getDisplay(this).getCurrent();
   }
   protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        notifyDestroyed();
			Display.getDisplay(this).setCurrent(null);
		}
}
