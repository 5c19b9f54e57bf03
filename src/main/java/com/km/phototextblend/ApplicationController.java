package com.km.phototextblend;

import android.app.Application;

import com.a.a.a.a.b.b;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

import java.io.File;

/**
 * onCreate runs before any activity, so the configuration handed to d_2.a() here is already in
 * place for the later d_2.a() calls in EditScreen and InitialLayoutListener.
 */
public class ApplicationController extends Application {

	private static ApplicationController instance = null;
	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		com.a.a.c.f.a(getApplicationContext(), "UniversalImageLoader/Cache");
		c_2 m_options = new c_2.a_2()
		.a(R.drawable.loader)
		.a()
		.b().a(com.a.a.b.a.d.EXACTLY).c();

		// 10485760 is 10 * 1024 * 1024.
		e_2 config = new e_2.a_2(
				getApplicationContext()).a(5).b(4).a()
				.a(new com.a.a.a.b.a.d())
				.a(new com.a.a.a.b.a.b(10485760))
				.a(new b())
				.a(m_options).b();

		d_2.a().a(config);

		File file = com.a.a.c.f.a(getApplicationContext(), "/dexati/stickers/cache");

		// built with its own disk cache, but never passed to the loader
		e_2 stickerconfig = new e_2.a_2(
				getApplicationContext()).b(4).a(5).a()
				.a(new com.a.a.a.b.a.d())
				.a(new com.a.a.a.b.a.b(10485760))
				.a(new com.a.a.a.a.a.b(file))
				.a(new b())
				.a(m_options).b();
	}
}
