package com.dorvonix.educate;

import static org.junit.Assert.*;

import com.dorvonix.educate.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {
	@Test
	public void homeShellLoadsShelfFromServer() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> a.getM_view().findViewById(com.dorvonix.educate.v2.R.id.image_bookshelf) != null);
		assertTrue(toastShown("请使用正版安装包"));
	}
}
