package com.sybetro.CatWar2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DianXin extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianxin);
		// Show this screen briefly, then switch to the game activity.
		new Thread(new Runnable(){
			@Override
			public void run() {
				dowork();
				// Back during the wait leaves the app: start no game then.
				if(DianXin.this.isFinishing()) return;
				Intent intent = new Intent(DianXin.this,CatWar2.class);
				startActivity(intent);
				// Finishing keeps this screen off the back stack, so Back from the game won't
				// return here.
				DianXin.this.finish();
			}

			private void dowork() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					// An interrupt only cuts the wait short; the game still starts.
					e.printStackTrace();
				}
			}
		}).start();	}
}
