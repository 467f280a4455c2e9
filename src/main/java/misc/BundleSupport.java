package misc;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Properties;
import java.util.StringTokenizer;

/** BundleSupport class
 * <P>
 * This class is intended to <U>support</U> any tpye of bundle that is
 * described in the properties format and stored in a given directory(directories).
 * Its constructors and methods make accessing these bundles really
 * easy and safe(if mockups are provided).
 * <P>
 * The class supports two types of usage:
 * <UL>
 *    <LI> by reading the parameters from a given applet<LI>
 *    <LI> by directly passing to the class the necessary properties</LI>
 * </UL>
 * In both cases the usage modes are the same.
 * <P>
 * <CODE>
 *    setCurrentBundle(String language) 
 * </CODE>
 * allows you to set the current bundle (language).
 * <P>
 * In order to get the message from a bundle you just have to <U>query</U> the
 * class, by providing a message key(String), for the value.
 * This is done by:
 * <P>
 *<CODE>
 *    getValue(String message_key)
 *</CODE>
 * <P>
 * It is usefull(at least), to include, as a key in your bundles, a key describing
 * the current language.<BR>
 * For the moment the default property_key=value looks like this:
 * <CODE>language_key = language</CODE>.
 * <P>
 * Example:
 * <P>
 * <LI>For <B>English</B> bundle the pair is: <CODE> LanguageKey = English</CODE>.
 * <LI>For <B>Greek</B> bundle the pair is: <CODE> LanguageKey = Ellhnika</CODE>.
 * <P>
 * <B>For the moment the language_key is </B><CODE>LanguageKey</CODE>.
 *<P>
 * <B>NOTE</B>:The BundleSupport class is the <B>Observable</B> object, because it
 * <I>shares</I> the bundles that it presents as a single bundle to the 
 * <B>Observer</B> window.
 */
public class BundleSupport extends Observable 
{

  //DESCRIPTION OF BUNDLES FILE
  private static final String DESCRIPTION_FILENAME = "BundlesDescription";

  // Inside DescriptionFile the format is:
  //     DefaultLanguage = foo ; foo is the default language
  //     supportedLanguages = foo,goo,gee ; list of current strings
  //     foo = fooBundle.txt
  //     goo = gooBundle.txt 
  //     gee = geeBundle.txt 


  private Properties bundles;        //current bundle (language)
  /**
   * Keys of the description file: DefaultLanguage, supportedLanguages, and one entry per language
   * naming that language's bundle file.
   */
  private Properties description;    //description properties

  /**
   * Maps a language id to its loaded Properties. loadBundle always checks this table before
   * reading a file.
   */
  private Hashtable cache = new Hashtable();  // cached bundles

  private URL base_url;          //Bundle's base root
  private String default_bundle_language;
  private String current_language;
  private String[] supported_languages; // loaded from 'BundlesDescription'


  /** Constructor_1
   * Loads the description and the default bundle
   * without caching of any given bundle.
   * 
   * @param base_url
   */
  public BundleSupport(URL base_url) throws MalformedURLException, IOException{

    // This must be set before getDescription, which resolves the description file against this
    // URL.
    this.base_url = base_url; 

    //Get default file
    description = getDescription();

    //Identify default_language
    default_bundle_language = description.getProperty("DefaultLanguage"); 

    // Load supported languages
    supported_languages = loadSupportedLanguages(description);
        
    // Current bundle is now the default one
    setCurrentBundle(default_bundle_language);
   
  }

  /** Constructor_2
   * Loads just the default bundle(file) in memory.
   * Also caches all the given bundles.
   * It is usefull when you know what you are about to use. With this
   * constructor these bundles are loaded in memory and become accessible
   * instantly without re-reading from any InputSource.
   * 
   * In the case more than one (1) languages are required it is user's 
   * responsability to pass the necessary bundles' (languages) names.
   * 
   * @param base_url
   * @param String[] of bundle(s) to load
   */
  public BundleSupport(URL base_url, String[] bundles_to_cache) throws MalformedURLException, IOException{
   
    // this(base_url) has already loaded the default bundle, so the loop below skips it. A null
    // array throws NullPointerException.
    this(base_url);
   
    for(int i = 0, num_bundles_to_cache = bundles_to_cache.length; i < num_bundles_to_cache; i++)
 
      //Can cache any file you want except 
      if(!bundles_to_cache[i].equals(default_bundle_language) && 
	 !bundles_to_cache[i].equals("DefaultLanguage"))
		
	cache.put(bundles_to_cache[i], loadBundle(bundles_to_cache[i]));
     	   	
  }

  /** Constructor_3
   * Pre-loads all supported bundles if caching is set.
   * Also loads the default bundle (language)
   * Program can switch to any of the given bundles by using
   * <CODE> setCurrentBundle(String language)</CODE> method.
   *
   * @param base_url
   */
  public BundleSupport(URL base_url, boolean caching) throws MalformedURLException, IOException{

    // The default bundle is already current here. It is skipped below, so it never enters the
    // cache through this constructor.
    this(base_url); // load the default bundle...

    if(caching){

      //Dispatch all the languages to load
      String[] bundles_to_cache = getSupportedLanguages();

      for(int i = 0, num_bundles_to_cache = bundles_to_cache.length; i < num_bundles_to_cache; i++)
 
	//Can cache any file you want except 
	if(!bundles_to_cache[i].equals(default_bundle_language) && 
	   !bundles_to_cache[i].equals("DefaultLanguage"))
		
	  cache.put(bundles_to_cache[i], loadBundle(bundles_to_cache[i]));
     	   
    }
    
  }

  /** Constructor_4
   * Pre-loads all supported bundles if
   * @param caching is set, then switches to the initial language
   * (or to the default one if that fails).
   */
  public BundleSupport(URL base_url, String initial_language, boolean caching) throws MalformedURLException, IOException{

    // This constructor does not call Constructor_1, so the default bundle is not loaded before the
    // initial language is tried.
    this.base_url = base_url;
     
    //Get default file
    description = getDescription();

    //Identify default_language
    default_bundle_language = description.getProperty("DefaultLanguage"); 

    // Load supported languages
    supported_languages = loadSupportedLanguages(description);
        
   
    // Every supported language is cached here, the default included, so the setCurrentBundle calls
    // below are served from the cache.
    if(caching){

      //Dispatch all the languages to load
      String[] bundles_to_cache = getSupportedLanguages();

      //just load all of them
      for(int i = 0, num_bundles_to_cache = bundles_to_cache.length; i < num_bundles_to_cache; i++)
	cache.put(bundles_to_cache[i], loadBundle(bundles_to_cache[i]));
    }

    // Any failure for the initial language falls back to the default: a null id, an id with no
    // file entry, or an unreadable file. A failure loading the default is not caught.
    try{

      setCurrentBundle(initial_language);

    }catch(Exception e){

      setCurrentBundle(default_bundle_language);

    }
  }
 
  /** Constructor_5
   * By passing an applet you change this class into 
   * a even more sophisticated one.
   * It <CODE>fetches</CODE> the necessary information from the
   * parameter fields of the given applet and sets the defaults if
   * none is given.
   * <P>
   * The program DIRECTLY specifies :<BR>
   * - <CACHE_BUNDLES:>
   * @param applet
   */
  public BundleSupport(Applet applet) throws MalformedURLException, IOException{

    try{

      // A relative value resolves against the code base. A missing parameter fails to build a URL
      // and lands in the catch.
      base_url = new URL(applet.getCodeBase(), applet.getParameter("BundlesBaseRelativeURL"));

    }catch(Exception e){

      // The trailing slash matters. Without it, later relative lookups would replace the last path
      // segment instead of resolving inside the directory.
      base_url = new URL(applet.getCodeBase(), "bundles/");
    }

    // May be null. The fallback to the default language below covers that case.
    String initial_language = applet.getParameter("InitialLanguage");
       
    boolean caching = false;

    // Putting the constant first makes a missing parameter simply mean no caching.
    if( "YES".equalsIgnoreCase(applet.getParameter("CacheBundles")) )
      
      caching = true;
       

    //Get default file
    description = getDescription();

    //Identify default_language
    default_bundle_language = description.getProperty("DefaultLanguage"); 

    // Load supported languages
    supported_languages = loadSupportedLanguages(description);
        
   
    if(caching){

	//Dispatch all the languages to load
	String[] bundles_to_cache = getSupportedLanguages();

	//just load all of them
	for(int i = 0, num_bundles_to_cache = bundles_to_cache.length; i < num_bundles_to_cache; i++)
	  cache.put(bundles_to_cache[i], loadBundle(bundles_to_cache[i]));
    }

    
    try{

      setCurrentBundle(initial_language);

    }catch(Exception e){

      setCurrentBundle(default_bundle_language);

    }
    
  }
     
  /** loadSupportedLanguages()
   * Loads the supported languages. It assumes a default format specified below:
   *
   *  "foo,goo,gee" 
   * 
   * were "foo,goo,gee" are the supported languages.
   * 	
   */  
  private String[] loadSupportedLanguages(Properties description) {
	 
    String[] languages = null;
	 
    // A missing supportedLanguages entry makes StringTokenizer throw NullPointerException. Tokens
    // are not trimmed. "English,Ellhnika" gives {"English","Ellhnika"}, and "a,,b" gives two
    // entries.
    StringTokenizer tokenizer = new StringTokenizer(description.getProperty("supportedLanguages"), ",");
    
    int num_languages = tokenizer.countTokens();

    languages = new String[num_languages];

    for(int i = 0; i < num_languages; i++){
      languages[i] = tokenizer.nextToken();
    }

    return languages;
  }

  /** getDefaultBundleLanguage()
   * returns the default bundle (language)
   */
  public String getDefaultBundleLanguage(){

    return default_bundle_language;

  }           

  /** getSupportedLanguages()
   * returns the languages listed in the description
   */
  public String[] getSupportedLanguages(){

    return supported_languages;

  }

  /** getValue(String key)
   * Queries the class for the given key
   *
   * @return String - value for the requested key.
   */
  public String getValue(String key){
	    
    // Returns null when the key is absent from the current bundle.
    return bundles.getProperty(key);
  }
      
  /** getCurrentBundleLanguage()
   * returns the current loaded bundle (language)
   */
  public String getCurrentBundleLanguage(){

    return current_language;

  }

  /**
   * The match is exact and case-sensitive. A null language returns false.
   */
  public boolean isLanguageSupported(String language){

    String[] languages = getSupportedLanguages();

    for(int i = 0, num_languages = languages.length; i < num_languages; i++){

      if(languages[i].equals(language)) return true;
    }

    return false;

  }

  /** setCurrentBundle(String bundle_id)
   * Sets the current Bundle.
   * If the one is not cached or loaded before, tries to load from raw InputStream.
   *
   * @param String bundle_id
   *
   */
  public void setCurrentBundle(String bundle_id) throws MalformedURLException, IOException{
	    
    // On the first call any id is loaded, whether listed or not. Later calls load only an id that
    // differs from the current one and is listed; an unlisted id leaves the current language.
    String current = getCurrentBundleLanguage();

    if(current != null){

      if(!current.equals(bundle_id) && isLanguageSupported(bundle_id))

	bundles = loadBundle(bundle_id);

    }else
	    
      bundles = loadBundle(bundle_id);

    //Specify the new current language
    if(current == null || isLanguageSupported(bundle_id))
      current_language = bundle_id;

    // Without setChanged, Observable.notifyObservers does nothing. Observers are notified on every
    // call, even when nothing was reloaded.
    setChanged();
	    
    notifyObservers();
  }
    
  /** loadBundle(String bundle_id)
   * Loads the requested bundle from the hashtable or
   * by reading from an input stream. (bundle_id)
   * param String - bundle_id to be loaded
   *
   * @return Properties - loaded bundle
   */
  private Properties loadBundle(String bundle_id) throws MalformedURLException,IOException{
	 
    //Attempt to load from cache
    if(cache.get(bundle_id) != null) return (Properties) cache.get(bundle_id);

    // Reached only on a cache miss. The file name is the description entry keyed by the language
    // id.
    String fname = description.getProperty(bundle_id);

    InputStream in = null;
     	
    Properties prop = new Properties();

    URL url = new URL(base_url, fname);
	  
    System.out.println("Loading: "+url);

    in = url.openStream();
    // Properties.load on an InputStream decodes the file as ISO 8859-1.
    try {
      prop.load(in);
    } finally {
      in.close();
    }

    return prop;
  }  

	
  /** getDescription()
   * PRIVATE method
   * Loads the Properties that hold the Descriptions
   */
  private Properties getDescription() throws MalformedURLException,IOException{

    InputStream in = null;
     
	  
    Properties desc = new Properties();

    // The description file name is fixed and is looked up relative to base_url.
    URL url = new URL(base_url, DESCRIPTION_FILENAME);
	  

    System.out.println("Loading: "+url);

    in = url.openStream();
    try {
      desc.load(in);
    } finally {
      in.close();
    }
	  
    return desc;
  }  
}
