package com.zensatra.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zensatra.common.log.JLog;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * manage the loaded plugins and dispatch methods to those plugins
 */
public class PluginCenter extends PluginContent{

	private static final String TAG = "PluginCenter";

	private static final String PLUGIN_PACKAGE_PREFIX = "com.zensatra.sdk.plugin.";
	/**Plugins that should be ignored*/
	private static final String[] EXCLUDE_CLASSES = {
		"com.zensatra.sdk.plugin.PluginAnalytics"
	};
	
	
	/**
	 * Set once by either load overload and never reset. sPlugins stays null until then.
	 */
	private static boolean sIsLoaded = false;	
	public final static synchronized boolean isReady(){ return sIsLoaded; }
	
	private static Hashtable<String, Plugin> sPlugins; //store loaded plugins
	
	/**
	 * load all the plugins
	 * @param context
	 */
	public final static synchronized void load(Context context){
		if(sIsLoaded) return;
		// Set before scanning, so any later call to either overload returns at once, even if
		// nothing was registered. There is no reload.
		sIsLoaded = true;
		
		//find all the plugin classes in this package
		ArrayList<Class<Plugin>> pulginClasses = scanPlugins(context);

		//register classes
		sPlugins = new Hashtable<String, Plugin>();

		List<String> exclueClasses = Arrays.asList(EXCLUDE_CLASSES);
	
		// scanPlugins returns null when the APK's dex cannot be opened. The registry is then left
		// empty.
		if(pulginClasses != null){
			
			for(Class cls : pulginClasses){

				try {
					// Each class needs a public no-arg constructor. onCreate runs before the name
					// check, so a plugin with an empty name is created but not registered. A
					// duplicate name replaces the earlier plugin. A failure in one class is logged
					// and the loop moves on.
					if(!exclueClasses.contains(cls.getName())){
						Plugin plugin = (Plugin)cls.newInstance();		
						String name = plugin.getName(context);
						JLog.d("PluginCenter", "name=="+name);
						plugin.onCreate(context);
						if(!TextUtils.isEmpty(name)) {
							sPlugins.put(name, plugin);
							JLog.d(TAG, "Initialized plugin: " + plugin.getName(context) + ", v" + plugin.getVersion(context));
						}	
					}
						
				}		
				catch (Exception e) {
					JLog.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * load only the plugins whose names are listed in loadPlugins
	 * @param context
	 * @param sdkParams sdk参数集合
	 * @param loadPlugins names of the plugins to load
	 */
	public final static synchronized void load(Context context,JSONObject sdkParams,ArrayList<String> loadPlugins){
		// Only plugins whose getName appears in loadPlugins get onCreate and are registered.
		// Others are instantiated and dropped. A name listed twice gets onCreate twice.
		if(sIsLoaded) return;
		sIsLoaded = true;

		if(sdkParams == null){
			JLog.e(TAG, "load plugins params error");
		} else {
			sdkParams.optJSONArray(DATA_KEY_SDK_PLUGINS);
		}
		//find all the plugin classes in this package
		ArrayList<Class<Plugin>> pulginClasses = scanPlugins(context);

		//register classes
		sPlugins = new Hashtable<String, Plugin>();

		List<String> exclueClasses = Arrays.asList(EXCLUDE_CLASSES);
	
		if(pulginClasses != null){
			
			for(Class cls : pulginClasses){
				if (!exclueClasses.contains(cls.getName())) {
					try {
						Plugin plugin = (Plugin)cls.newInstance();
						String name = plugin.getName(context);
						for (String pluginName:loadPlugins) {
							if(pluginName.equals(name)){
								plugin.onCreate(context);
								if(!TextUtils.isEmpty(name)) {
									sPlugins.put(name, plugin);
									JLog.d(TAG, "Initialized plugin: " + plugin.getName(context) + ", v" + plugin.getVersion(context));
								}
							}
						}
					}
					catch (Exception e) {
						JLog.e(TAG, "load plugin error: " + e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * retrieve plugins with given category
	 * @param context 
	 * @param category
	 * @return
	 */
	public final static ArrayList <Plugin> pluginsWithCategory(Context context, String category){
		
		//check if the plugin center has been loaded
		if(!isReady() || TextUtils.isEmpty(category)) return null;
		
		// The category compare ignores case. Once loaded, the result can be empty but is never
		// null.
		ArrayList <Plugin> plugins = new ArrayList<Plugin>();		
		Collection <Plugin> holders = sPlugins.values();
		for(Plugin plugin: holders){
			if(category.equalsIgnoreCase(plugin.getCategory(context))) plugins.add(plugin);
		}		
		
		return plugins;
	}
	
	
	/**
	 * scan the apk's dex file for plugin classes in this package
	 * @param context 
	 * @return loaded classes
	 */
	@SuppressWarnings({"unchecked", "unused"})
	private static ArrayList<Class<Plugin>> scanPlugins(Context context){
		// Reads the installed APK's dex (sourceDir), so only classes packaged in it are found.
		String packagePath;
		ArrayList<Class<Plugin>> pluginClasses = null;
		ArrayList<String> pluginsData = new ArrayList<String>();

		DexFile df = null;
		try {
			packagePath = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;	
			df = new DexFile(packagePath);
		}
		catch (Exception e) {
			JLog.d(TAG, e.getMessage());
			return null;
		}
		
		Enumeration <String> n = df.entries();
		String p = null;
		while(n.hasMoreElements()){
			p = n.nextElement();
			// Entries containing "$" are skipped, so nested and anonymous classes are never
			// registered.
			if(p.startsWith(PLUGIN_PACKAGE_PREFIX) && !p.contains("$")) pluginsData.add(p);
		}
		try {
			df.close();
		} catch (IOException e) {
			JLog.d(TAG, e.getMessage());
		}
		
		//load the plugin classes
		pluginClasses = new ArrayList<Class<Plugin>>();
		Class <Plugin> cls = null;
		for(String s : pluginsData){
			s = s.replace('/', '.');			
			try {
				cls = (Class<Plugin>) Class.forName(s);
				// Plugin itself and non-plugin classes in the package are dropped. Abstract
				// subclasses pass here and are handled by the exclude list or by a failed
				// newInstance.
				if(cls != Plugin.class && Plugin.class.isAssignableFrom(cls)) pluginClasses.add(cls);
			}
			catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return pluginClasses;
	}

	/**
	 * retrieve a plugin with the give name
	 * @param pluginName
	 * @return
	 */
	public final static Plugin pluginWithName(String pluginName) {
		// Returns null before load or when nothing is registered. The lookup is exact and
		// case-sensitive.
		if (sPlugins == null || sPlugins.isEmpty())  return null;
	    return sPlugins.get(pluginName);
	}

	public final static ArrayList<Plugin> pluginsWithAction (Context context, String action, String category) {
		// Returns null on empty input. Otherwise returns plugins of the category (case ignored)
		// whose own class declares the action.
		if ((sPlugins == null) || sPlugins.isEmpty() || TextUtils.isEmpty(action) || TextUtils.isEmpty(category))  {
			return null;
		}

		ArrayList<Plugin> plugins = new ArrayList<Plugin>();
		Collection<Plugin> holders = sPlugins.values();
	    for(Plugin plugin: holders)	    	
	      if (category.equalsIgnoreCase(plugin.getCategory(context)) && plugin.isActionSupported(action)) 
	    	  plugins.add(plugin);
	    
	
	   return plugins;
	}

	/**
	 * retrieve all the plugins register to this center
	 * @param context
	 * @return
	 */
	public final static Collection<Plugin> allPlugins (Context context) {	
	    // Hashtable.values() is a live view of the registry.
	    if(sPlugins != null) return sPlugins.values();
	    return null;
	}

	/**
	 * invoke functions of plugins
	 * @param context
	 */
	public final static void pluginsPause(Context context){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		// Like the other dispatchers, this does nothing until load has run. Order follows
		// Hashtable iteration, not registration, and an exception from one plugin stops the
		// remaining ones.
		Iterator <String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			plugin = sPlugins.get(key);

			plugin.onPause(context);
		}
	}
	
	public final static void pluginsResume(Context context){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator<String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			JLog.d(TAG, "sendData key: " + key);
			plugin = sPlugins.get(key); 

			plugin.onResume(context);
		}
	}
	
	public final static void pluginsRestart(Context context){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator<String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			JLog.d(TAG, "sendData key: " + key);
			plugin = sPlugins.get(key); 

			plugin.onRestart(context);
		}
	}
	
	public final static void pluginsStart(Context context){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator <String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			JLog.d(TAG, "sendData key: " + key);
			plugin = sPlugins.get(key); 

			plugin.onStart(context);
		}
	}
	
	public final static void pluginsStop(Context context){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator <String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			JLog.d(TAG, "sendData key: " + key);
			plugin = sPlugins.get(key); 

			plugin.onStop(context);
		}
	}

	public final static void destroyAll(Context context){
		
		//check if the plugin center has been loaded
		if(!isReady() || sPlugins == null) return;
		
		Iterator<String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			plugin = sPlugins.get(key);

			plugin.onDestroy(context);
		}
		
	}
	
	public final static void newIntentAll(Intent intent){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator<String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			plugin = sPlugins.get(key);

			plugin.onNewIntent(intent);
		}
	}
	
	public final static void activityResultAll(int requestCode, int resultCode, Intent data){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator<String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			plugin = sPlugins.get(key);

			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public final static void configurationChangedAll(Configuration newConfig){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator<String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			plugin = sPlugins.get(key);

			plugin.onConfigurationChanged(newConfig);
		}
	}
	
	public final static void restoreInstanceStateAll(Bundle savedInstanceState) {
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator<String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			plugin = sPlugins.get(key);

			plugin.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	public final static void saveInstanceStateAll(Bundle outState){
		
		//check if the plugin center has been loaded
		if(!isReady()) return;
		
		Iterator<String> ks = sPlugins.keySet().iterator();
		String key; Plugin plugin;
		while(ks.hasNext()){
			key = ks.next();
			plugin = sPlugins.get(key);

			plugin.onSaveInstanceState(outState);
		}
	}

}
