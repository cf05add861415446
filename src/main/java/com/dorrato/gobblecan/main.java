/*
 * Plays a gobble sound when the phone is held like a can and tipped over, and pauses it when the
 * phone is shaken hard. Accelerometer readings arrive in onSensorChanged only between onResume,
 * which registers the listener, and onPause, which removes it. The okToPlay flag is shared by the
 * sensor handler, playSound and the lifecycle methods, so that one tip plays the sound once until
 * the can is upright again. The screen also shows a text and image ad with randomly chosen
 * keywords, and an options menu that opens links or a share chooser.
 */
package com.dorrato.gobblecan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

import java.util.Random;

public class main extends Activity implements SensorEventListener{
	
	public SensorManager mSensorManager;
	
	/**
	 * Cleared when a play starts and on pause or stop. Set again on resume, after a failed start,
	 * or when the y reading lies strictly between 6 and 8.
	 */
	private boolean okToPlay;
	private MediaPlayer mMediaPlayer;
	
    public float initialx;
    public float initialy;
    public float initialz;
     
    public float total;
    
    public float x;
    public float y;
    public float z;
    
    public float tempX;
    public float tempY;
    public float tempZ;
	
	/** Called when the activity is first created. */
    @Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);
        
        try{	        	      	       	
            //Initialize my volumn fuctions
        	okToPlay = true;
        	// Lets the hardware volume keys change the music stream while this screen is in front.
        	setVolumeControlStream(AudioManager.STREAM_MUSIC);

            //Initialize the sensor manager (the listener is registered in onResume) and the MediaPlayer
        	mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
            // Created once and reused by playSound and playShake. If an exception stops onCreate
            // before this line, later calls on the player end in their catch blocks.
            mMediaPlayer = MediaPlayer.create(this, R.raw.gobble);
            
            // Inside the try, so a failure while setting up the ad is only logged and the screen
            // still opens.
            showAd();
        }catch(Exception e){
        	Log.d("ERROR", "ERROR IN CODE:" + e.toString());
        }
   	}
    
    public void showAd(){
    	//========= AD SETUP ==========//
        GoogleAdView mGoogleAdView = findViewById(R.id.adview);
        AdSenseSpec adSenseSpec = new AdSenseSpec("YOUR_ADSENSE_CLIENT_ID")
        .setCompanyName("Example Studio").setAppName("gobble").setKeywords(pickKeyWords())
        .setChannel("YOUR_ADSENSE_CHANNEL_ID")
        .setAdType(AdSenseSpec.AdType.TEXT_IMAGE)
        .setAdTestEnabled(false);
        mGoogleAdView.showAds(adSenseSpec);
        //=======================//
    }
    
    public String pickKeyWords(){
    	String mKeyWords;
    	
    	Random rand = new Random();
		// nextInt(7) returns 0 to 6, so num is 1 to 7, one value for each keywords string.
		int num = rand.nextInt (7)+1;

    	switch (num){
    	
    	case 1:
    		mKeyWords = (String) getText(R.string.keywords1);
    		break;
    		
    	case 2:
    		mKeyWords = (String) getText(R.string.keywords2);
    		break;
    		
    	case 3:
    		mKeyWords = (String) getText(R.string.keywords3);
    		break;
    		
    	case 4:
    		mKeyWords = (String) getText(R.string.keywords4);
    		break;
    		
    	case 5:
    		mKeyWords = (String) getText(R.string.keywords5);
    		break;
    		
    	case 6:
    		mKeyWords = (String) getText(R.string.keywords6);
    		break;
    		
    	case 7:
    		mKeyWords = (String) getText(R.string.keywords7);
    		break;
    		
    	default:
    		mKeyWords = (String) getText(R.string.keywords1);
    		break;
    	}
    	
    	return mKeyWords;
    }
    


	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void playSound(){
    	try{
    		// Clears the flag only after start returns, so a failed start leaves the sound armed
    		// for the next tip.
    		mMediaPlayer.start();
    		okToPlay = false;
    	}catch(Exception e){
    		okToPlay = true;
    		Log.d("ERROR", "ERROR IN CODE:" + e.toString());
    	}
    }
    
    public void playShake(){
    	try{
    		// Pauses rather than stops, so the next start carries on from the paused position.
    		if(mMediaPlayer.isPlaying()) { mMediaPlayer.pause();
    	}
    	}catch(Exception e){
    		Log.d("ERROR", "ERROR IN CODE:" + e.toString());
    	}
    }

	public void onSensorChanged(SensorEvent event) {
		Sensor mySensor = event.sensor;
		
		
		if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	          x = event.values[0];
	          y = event.values[1];
	          z = event.values[2];
	          
	          // G-FORCE
	          double gForce = 0;
	          
	          double forceThreshHold = 2.1f;
	          
	          
	          // Adds up the squared acceleration on each axis in units of g, and the root below
	          // gives the total. At rest with y=9.81 it is 1.0. With x=y=z=15, each term is about
	          // 2.34 and the total about 2.65, which is above 2.1 and counts as a shake.
	          gForce += Math.pow( x / SensorManager.GRAVITY_EARTH, 2 );
	          gForce += Math.pow( y / SensorManager.GRAVITY_EARTH, 2 );
	          gForce += Math.pow( z / SensorManager.GRAVITY_EARTH, 2 );

	          gForce = Math.sqrt( gForce );
	          
	            
	          if (gForce > forceThreshHold) {
	        	  //SHAKE THE TURKEY
	        	  playShake();
	        	  // Returning here means a shake reading can never also start the gobble.
	        	  return;
	          } else if ( y > 6  && y < 8) {
	        	  okToPlay = true;
	          }
	          
	          // A y reading below 1 means little gravity along the phone's long axis, so the can
	          // lies on its side or is upside down.
	          if ( y < 1){
	        	  // Can tipped over: play the gobble once until it is turned upright again
	        	  try{
	        		  if(!mMediaPlayer.isPlaying() && okToPlay){
	        			  playSound();
	        			  
	        		  }
	        	  }catch(Exception e){
	        		  Log.d("ERROR", "ERROR IN CODE:" + e.toString());
	        	  } 
	          }
		}
		
		// The body runs exactly once for every event and stores the latest x, y and z.
		for (int k=0; k<1;k++){
			
			initialx = x;
	        initialy = y;	        
	        initialz = z;
	        
		}
		
	}
	
	public void onResume(){
		super.onResume();
		okToPlay = true;
		// SENSOR_DELAY_UI sets a moderate reading rate, enough to notice tips and shakes.
		mSensorManager.registerListener( this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);
	}
	
    protected void onPause() {
        super.onPause();
        // No readings arrive until onResume registers the listener again.
        mSensorManager.unregisterListener(this);
        okToPlay = false;
    }
    
    protected void onStop(){
    	super.onStop();
    	okToPlay = false;
    }
    
    
	/** Handle the Menu interface **/
    
    //Create the Menu
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Item ids 0, 1 and 2 are matched by the switch in onOptionsItemSelected.
		menu.add(Menu.NONE, 0, Menu.NONE, "More apps").setIcon(R.drawable.neatofunicon);		
		menu.add(Menu.NONE, 1, Menu.NONE, "Blog").setIcon(R.drawable.icon);
		menu.add(Menu.NONE, 2, Menu.NONE, "Share").setIcon(android.R.drawable.ic_menu_share);

	    return super.onCreateOptionsMenu(menu);
	}
		
	//Handle the Menu Click
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch (item.getItemId()) {
			case 0:
				Intent i = new Intent(Intent.ACTION_VIEW, 
	        			  Uri.parse("http://market.android.com/search?q=pub:ExamplePublisher"));
				startActivity(i);
				return true;
				
			case 1:
				Intent j = new Intent(Intent.ACTION_VIEW, 
	        			  Uri.parse("http://blog.example/"));
				startActivity(j);
				return true;
				
			case 2:
				sendEmail();
				return true;	
		}

		// Any other id goes to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	public void sendEmail(){
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
	    // The chooser lists apps that accept text/html sends, such as email clients.
	    sendIntent.setType("text/html");
	    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, getText(R.string.email_message).toString()); 
	    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getText(R.string.email_subject));
	    startActivity(Intent.createChooser(sendIntent, getText(R.string.email_intent_title).toString()));	
	}
}
