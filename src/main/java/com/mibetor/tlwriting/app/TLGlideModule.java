package com.mibetor.tlwriting.app;

import com.bumptech.glide.module.AppGlideModule;

public class TLGlideModule extends AppGlideModule {
	
	/**
	 * Glide modules are not read from the manifest.
	 */
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
