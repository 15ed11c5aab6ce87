/*
 * Shows a full-screen particle text animation, then hands over to the app's real entry activity,
 * whose class name comes from application meta-data. onCreate resolves that name, builds a
 * LinearLayout holding a configured ParticleView and starts the animation. When the animation
 * ends, AnimationEndListener starts the named activity with the launch intent's extras and closes
 * the splash. The name field is the only state the two share, so it has to be resolved before the
 * animation ends.
 */
package android.support.dexpro.app;

import adrt.ADRTLogCatReader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.dexpro.utils.Utils;
import android.support.dexpro.view.ParticleView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.strings.decrypt.EncodedStringTable;

public class SplashActivity extends Activity{
	/**
	 * Starts as a default name from the string table, and keeps it if the meta-data lookup below
	 * throws before assigning.
	 */
	private String mOriginalActivityName = EncodedStringTable.getDefaultActivityName();
	
	@Override
	@SuppressLint("ResourceType")
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, EncodedStringTable.getAdrtKey());
		super.onCreate(savedInstanceState);
		try {
			setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
			// Above LOLLIPOP (API 21), that is from API 22 on, the window draws its own system bar
			// backgrounds so the navigation bar color can be set.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				final Window window = getWindow();
				if (window != null) {
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setNavigationBarColor(Color.DKGRAY);
	
				}
			}
			mOriginalActivityName = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString(EncodedStringTable.getActivityMetaKey());
			// A relative class name gets the package name prepended
			if (!mOriginalActivityName.isEmpty() && mOriginalActivityName.startsWith(EncodedStringTable.getRelativeNamePrefix())) {
				mOriginalActivityName = getPackageName() + mOriginalActivityName;
			}
		} catch (Exception ex) {
			// A failed lookup is only logged, so the splash is still built and shown.
			ex.printStackTrace();
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.parseColor(EncodedStringTable.getLayoutBgColor()));
		
		final ParticleView pv = new ParticleView(this);
		pv.setParticleText(EncodedStringTable.getParticleText());
		pv.setHostText(Utils.getAppName(this));
		pv.setBgColor(Color.parseColor(EncodedStringTable.getHostBgColor()));
		pv.setParticleColor(Color.WHITE);
		pv.setParticleTextSize(14);
		pv.setTextAnimTime(1000);
		pv.setSpreadTime(1000);
	    pv.setHostTextAnimTime(1000);
//*** Initializing particle draw objects
		pv.initView();

		layout.addView(pv);

		setContentView(layout);

		pv.setOnParticleAnimListener(new AnimationEndListener());//Particle animation end listener.
		pv.startAnim();//*** then, the particle animation starts***//
	}
	
	class AnimationEndListener implements ParticleView.ParticleAnimListener  {
		@Override
		public void onAnimationEnd() {
			try {
				// The class is looked up by its resolved name; an unknown name throws, and its
				// message is shown in a long toast instead of starting anything.
				Intent i = new Intent(SplashActivity.this, Class.forName(mOriginalActivityName));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					i.putExtras(bundle);
				}

				startActivity(i);
			} catch (Exception ex) {
				Toast.makeText(SplashActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}
			// This runs whether or not the start worked, so the splash closes after its animation
			// even when the hand-over failed.
			finish();
		}

	}
}
