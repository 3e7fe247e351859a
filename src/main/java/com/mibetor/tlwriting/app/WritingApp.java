/*
 * Application subclass that builds the app-wide dependency component once at startup, then runs
 * the shared initializer with this context.
 */
package com.mibetor.tlwriting.app;

import android.app.Application;

import com.mibetor.tlwriting.AppInitializer;
import com.mibetor.tlwriting.g.AppComponent;
import com.mibetor.tlwriting.g.AppComponentImpl;
import com.mibetor.tlwriting.g.DataModule;

public class WritingApp extends Application {

	AppComponent appComponent;
	
	public AppComponent getAppComponent(){
		return appComponent;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before AppInitializer runs; getAppComponent returns null until onCreate reaches
		// this line.
		appComponent = AppComponentImpl.builder()
				.dataModule(new DataModule(this))
				.build();
		AppInitializer.getInstance().initialize(this);  
	}
}
