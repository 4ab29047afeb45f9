/*
 * Runs a lock-picking puzzle in a 3D scene. initScene loads and places the lock, keyhole, pick and
 * shiv models, registers numbered sounds and picks a random window of pick angles that opens the
 * lock. Touches in the top half of the screen turn the pick; touches in the bottom half turn the
 * shiv, which also turns the keyhole and nudges the pick. After each bottom-half move the pick is
 * tested against the window: inside it with the shiv near -90 finishes the activity, outside it
 * with the shiv at -50 or below breaks the pick. A broken pick falls away in updateScene until the
 * next touch-down restores the parts.
 */
package spbr.Lockscreen;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Random;

import spbr.core.Object3dContainer;
import spbr.core.RendererActivity;
import spbr.parser.IParser;
import spbr.parser.Parser;
import spbr.vos.Light;

/**
 * State lives in fields shared by initScene, updateScene and onTouchEvent; the broke flag both
 * drives the falling animation and blocks moves.
 */
public class Lockpick extends RendererActivity{
	   
	   /**
	    * pixY is the screen height read in initScene; half of it, by integer division, splits
	    * touches between pick and shiv.
	    */
	   int pixX = 0;
	   int pixY = 0;
	   private static final int INVALID_POINTER_ID = -1;
	   // The ‘active pointer’ is the one currently moving our object.
		 private int mActivePointerId = INVALID_POINTER_ID;
	   private SoundManager mSoundManager;
	   private Object3dContainer Lock;
	   private Object3dContainer Hinge;
	   private Object3dContainer Keyhole;
	   private Object3dContainer Pick;
	   private Object3dContainer PickHandle;
	   private Object3dContainer Shiv;
	   private Object3dContainer ShivHandle;
	   /**
	    * Last touch points are kept per tool, and each move's delta is measured from that tool's
	    * point; a rejected move leaves the point unchanged, so the next delta is measured from the
	    * older point.
	    */
	   private float mPickLastTouchX, mShivLastTouchX;
	   private float mPickLastTouchY, mShivLastTouchY;
	   private float mPickPosX, mShivPosX;
	   private float mPickPosY, mShivPosY;
	   /**
	    * Captured in initScene after the offsets and restored on the first touch-down after a
	    * break; PickHandle is restored to the pick's values.
	    */
	   float resetHandle;
	   float resetPickX;
	   float resetPickY;
	   float resetShiv;
	   float z = 0;
	   /**
	    * Window of pick rotations that opens the lock; the starting values are overwritten in
	    * initScene.
	    */
	   private int minPickz = 105, maxPickz = 115;
	   /**
	    * wiggle flips the direction of the ±2 shake applied to a pick outside the window.
	    */
	   private boolean broke = false, wiggle = false;
	   
	   
	   public void initScene() {
		   scene.backgroundColor().setAll(0x00000000);
		  
		   DisplayMetrics metrics = new DisplayMetrics();
	  
		   getWindowManager().getDefaultDisplay().getMetrics(metrics);
		   pixY = metrics.heightPixels;
		   pixX = metrics.widthPixels;
		   IParser mParser;
		   // Each model follows the same steps: create a parser for a raw OBJ resource, parse,
		   // take the object, scale it uniformly and add it to the scene.
		   mParser = Parser.createParser(Parser.Type.OBJ,getResources(), "spbr.Lockscreen:raw/lock01_obj", true);
		   mParser.parse();
			Lock = mParser.getParsedObject();
			Lock.scale().x = Lock.scale().y = Lock.scale().z = 0.02f;
			scene.addChild(Lock);
			
			mParser = Parser.createParser(Parser.Type.OBJ,getResources(), "spbr.Lockscreen:raw/panel_obj", true);
			 mParser.parse();
			 Hinge = mParser.getParsedObject();
			 Hinge.scale().x = Hinge.scale().y = Hinge.scale().z = 0.02f;
			 scene.addChild(Hinge);
			 
			 mParser = Parser.createParser(Parser.Type.OBJ,getResources(), "spbr.Lockscreen:raw/keyhole_obj", true);
			 mParser.parse();
			 Keyhole = mParser.getParsedObject();
			 Keyhole.scale().x = Keyhole.scale().y = Keyhole.scale().z = 0.0225f;
			 scene.addChild(Keyhole);
			 
			 mParser = Parser.createParser(Parser.Type.OBJ,getResources(), "spbr.Lockscreen:raw/picktop_obj", true);
			 mParser.parse();
			 Pick = mParser.getParsedObject();
			 Pick.scale().x = Pick.scale().y = Pick.scale().z = 0.015f; 
			 scene.addChild(Pick);
			 
			 mParser = Parser.createParser(Parser.Type.OBJ,getResources(), "spbr.Lockscreen:raw/pickhandle_obj", true);
			 mParser.parse();
			 PickHandle = mParser.getParsedObject();
			 PickHandle.scale().x = PickHandle.scale().y = PickHandle.scale().z = 0.015f; 
			 scene.addChild(PickHandle);
			 
			 mParser = Parser.createParser(Parser.Type.OBJ,getResources(), "spbr.Lockscreen:raw/shiv_obj", true);
			 mParser.parse();
			 Shiv = mParser.getParsedObject();
			 Shiv.scale().x = Shiv.scale().y = Shiv.scale().z = 0.015f;
			 scene.addChild(Shiv);

			 mParser = Parser.createParser(Parser.Type.OBJ,getResources(), "spbr.Lockscreen:raw/shivhandle_obj", true);
			 mParser.parse();
			 ShivHandle = mParser.getParsedObject();
			 ShivHandle.scale().x = ShivHandle.scale().y = ShivHandle.scale().z = 0.015f;
			 scene.addChild(ShivHandle);
			 
			 // The keyhole, shiv and pick parts shift right by 0.29, and the pick and its handle
			 // up by 0.21; the reset values below are read after these shifts, so a reset returns
			 // the parts here.
			 Keyhole.position().x += 0.29;
			 Shiv.position().x += 0.29;
			 ShivHandle.position().x += 0.29;
			 Pick.position().y += 0.21;
			 Pick.position().x += 0.29;
			 PickHandle.position().y += 0.21;
			 PickHandle.position().x += 0.29;
			 
			 resetPickY = Pick.position().y;
			 resetPickX = Pick.position().x;
			 resetShiv = Shiv.position().x;
			 resetHandle = ShivHandle.position().x;
			 
			 // initSounds must run before addSound. onTouchEvent plays these by index: 1 on
			 // breaking, 2 on each accepted shiv move, 3 on unlocking, and a random one of 4 to 13
			 // on each accepted pick move.
			 mSoundManager = new SoundManager(); 
			    mSoundManager.initSounds(getBaseContext());
			   mSoundManager.addSound(1, R.raw.ui_lockpicking_pickbreak_03);
			   mSoundManager.addSound(2, R.raw.ui_lockpicking_cylindersqueak_12);
			   mSoundManager.addSound(3, R.raw.ui_lockpicking_unlock_03); 
			   mSoundManager.addSound(4, R.raw.ui_lockpicking_pickmovement_01);
			   mSoundManager.addSound(5, R.raw.ui_lockpicking_pickmovement_02);
			   mSoundManager.addSound(6, R.raw.ui_lockpicking_pickmovement_03);
			   mSoundManager.addSound(7, R.raw.ui_lockpicking_pickmovement_04);
			   mSoundManager.addSound(8, R.raw.ui_lockpicking_pickmovement_05);
			   mSoundManager.addSound(9, R.raw.ui_lockpicking_pickmovement_06);
			   mSoundManager.addSound(10, R.raw.ui_lockpicking_pickmovement_07);
			   mSoundManager.addSound(11, R.raw.ui_lockpicking_pickmovement_09); 
			   mSoundManager.addSound(12, R.raw.ui_lockpicking_pickmovement_10);
			   mSoundManager.addSound(13, R.raw.ui_lockpicking_pickmovement_11);
			   mSoundManager.addSound(14, R.raw.ui_lockpicking_pickmovement_12); 
			   
			   SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			   // The difficulty is stored as a string and used as the half-width of the opening
			   // window, 10 when unset.
			   int mode = Integer.valueOf(prefs.getString("diffPref", "10"));
			   
			   Random rand = new Random();
			   // nextInt(130) gives 0 to 129, so degree spans -15 to 114 and, after the negation,
			   // -114 to 15. Example: 60 gives 45, then -45, and with mode 10 the window is -55 to
			   // -35.
			   int degree = rand.nextInt(130)-15;
			   
			   degree*= -1;
			   
			   minPickz = degree - mode;
			   maxPickz = degree + mode;
			   
			   // Eight default lights are added.
			   scene.lights().add(new Light());
			   scene.lights().add(new Light());
			   scene.lights().add(new Light());
			   scene.lights().add(new Light());
			   scene.lights().add(new Light());
			   scene.lights().add(new Light());
			   scene.lights().add(new Light());
			   scene.lights().add(new Light());
	   }
	   
	    /**
	     * An empty override keeps the back key from closing the activity.
	     */
	    @Override
		public void onBackPressed() {
			//do nothing
		}
	    
	    /**
	     * HOME is reported as handled; every other key returns false.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event){
	    	if (keyCode == KeyEvent.KEYCODE_HOME){
	    		return true;
	    	}
	    	return false;
	    }
	   
		@Override
		public void updateScene() {
			if(broke){
				PickHandle.position().y-=0.01;
				PickHandle.position().x-=0.01;
				PickHandle.rotation().z -= 2;
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			try{
			final int action = ev.getAction();
	        switch (action & MotionEvent.ACTION_MASK) {
	        	case MotionEvent.ACTION_DOWN: {
	        		// The first touch after a break zeroes all rotations and moves the shiv and
	        		// pick parts back to their reset positions before the touch is recorded.
	        		if(broke){
	        			Keyhole.rotation().z = 0;
	        			Shiv.rotation().z = 0;
	        			ShivHandle.rotation().z = 0;
	        			Pick.rotation().z = 0;
	        			PickHandle.rotation().z = 0;
	        			
	        			Shiv.position().x = resetShiv;
	        			ShivHandle.position().x = resetHandle;
	        			Pick.position().y = resetPickY;
	        			Pick.position().x = resetPickX;
	        			PickHandle.position().y = resetPickY;
	        			PickHandle.position().x = resetPickX;
	        			broke = false;
	        		}
	        		final float x = ev.getX();
	        		final float y = ev.getY();
	        		// Example: on a 1920-pixel-high screen, y up to 960 starts a pick drag and y
	        		// above it a shiv drag; one active pointer serves both tools.
	        		if(y <= pixY/2){
	        			mPickLastTouchX = x;
	        			mPickLastTouchY = y;
	        		}else{
	        			mShivLastTouchX = x;
	        			mShivLastTouchY = y;
	        		}
	                // Save the ID of this pointer.
	                mActivePointerId = ev.getPointerId(0);
	                break;
	            }
	            
	            case MotionEvent.ACTION_MOVE: {
	            	// While broke, moves are ignored until the next ACTION_DOWN resets the parts.
	            	if(broke)
	            		break;
	                // Find the index of the active pointer and fetch its position.
	                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
	                final float x = ev.getX(pointerIndex);
	                final float y = ev.getY(pointerIndex);
	                // The tool is chosen again from this move's y, so a drag that crosses the
	                // midline switches tools and measures from the other tool's last point.
	                if(y <= pixY/2){
	                    // Calculate the distance moved
	                    final float dx = x - mPickLastTouchX;
	                    final float dy = y - mPickLastTouchY;
	                    // The pick turns by -0.3 per pixel and must stay within -130 to 20.
	                    // Example: at 10 with dx of -40 the result would be 22, so the move is
	                    // dropped.
	                    if(Pick.rotation().z+(-dx*0.3)>20 ||
	                    		Pick.rotation().z+(-dx*0.3) < -130)
	                    	break;
	                    mPickPosX += dx;
	                    mPickPosY += dy;
	                    Pick.rotation().z += (-dx*0.3);
	                    PickHandle.rotation().z += (-dx*0.3);
	                    // Remember this touch position for the next move event
	                    mPickLastTouchX = x;
	                    mPickLastTouchY = y;
	    
	                    mPickPosX += dx;
	                    mPickPosY += dy;
	                    
	                    // nextInt(10) + 4 chooses one of sounds 4 to 13.
	                    mSoundManager.playSound(new Random().nextInt(10) + 4);
	                    // This break, like the one above, leaves the switch, so the shake, unlock
	                    // and break tests below run only after bottom-half moves.
	                    break;
	                }else{
	                	// Calculate the distance moved
	                    final float dx = x - mShivLastTouchX;
	                    final float dy = y - mShivLastTouchY;
	                    // The shiv turns by 0.25 per pixel and must stay within -90 to 0; a move
	                    // outside that range changes nothing, but the tests below still run.
	                    if(ShivHandle.rotation().z+(dx * 0.25) >= -90 &&
	                    		ShivHandle.rotation().z+(dx * 0.25) <= 0){
	                    mShivPosX += dx;
	                    mShivPosY += dy;
	                    
	                    Shiv.rotation().z += (dx * 0.25);
	                    ShivHandle.rotation().z += (dx * 0.25);
	                    Keyhole.rotation().z += (dx * 0.25);
	                    
	                    // The pick follows the shiv: dx of -40 turns the shiv by -10 and moves the
	                    // pick and handle by -0.024 in y and +0.024 in x.
	                    Pick.position().y += (dx * 0.0006);
	                    Pick.position().x += (-dx * 0.0006);
	                    PickHandle.position().y += (dx * 0.0006);
	                    PickHandle.position().x += (-dx * 0.0006);
	                    
	                    // Remember this touch position for the next move event
	                    mShivLastTouchX = x;
	                    mShivLastTouchY = y;
	                    mSoundManager.playSound(2);
	                    }
	                    
	                }
	                // A pick outside the window shakes by +2 and -2 on alternate moves, so its
	                // angle returns after two moves; the shaken value is what the unlock and break
	                // tests then see.
	                if(Pick.rotation().z <minPickz ||
                				Pick.rotation().z>maxPickz){
	                	if(wiggle){
	                		Pick.rotation().z += -2;
		                	PickHandle.rotation().z += -2;
	                		wiggle = false;
	                	}else{
	                		Pick.rotation().z += 2;
		                	PickHandle.rotation().z += 2;
	                		wiggle = true;
	                	}
	                	
	                	
	                	
	                }
	                // The shiv clamp keeps it at -90 or above, so unlocking needs it between -90
	                // and -87 with the pick inside the window.
	                if(ShivHandle.rotation().z>=-93 && ShivHandle.rotation().z<=-87){
	                	if(Pick.rotation().z>=minPickz && Pick.rotation().z<=maxPickz){
	                	mSoundManager.playSound(3);
	                	finish();
	                	}
	                }
	                // Turning the shiv to -50 or further with the pick outside the window breaks
	                // it; only a touch-down can restore it.
	                if(ShivHandle.rotation().z<=-50){
	                	if(Pick.rotation().z<minPickz ||
	                			Pick.rotation().z>maxPickz){
		                	mSoundManager.playSound(1);
		                	broke = true;
	                	}
	                }
	                break;
	            }
	                
	            case MotionEvent.ACTION_UP: {
	                // With no active pointer, the next move looks up an invalid id, which ends up
	                // in the catch above.
	                mActivePointerId = INVALID_POINTER_ID;
	                break;
	            }
	                
	            case MotionEvent.ACTION_CANCEL: {
	                mActivePointerId = INVALID_POINTER_ID;
	                break;
	            }
	                
	            case MotionEvent.ACTION_POINTER_UP: {
	                // The lifted pointer's index is taken from the action bits; the replacement is
	                // the other of indices 0 and 1.
	                final int pointerIndex = (action &
	                        MotionEvent.ACTION_POINTER_INDEX_MASK) 
	                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                final int pointerId = ev.getPointerId(pointerIndex);
	                if (pointerId == mActivePointerId) {
	                    // This was our active pointer going up. Choose a new
	                    // active pointer and adjust accordingly.
	                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                    // The new pointer's last position goes to the tool that it is in, judged
	                    // by its own y, as its moves will be.
	                    final float y = ev.getY(newPointerIndex);
	                    if(y <= pixY/2){
	                    	mPickLastTouchX = ev.getX(newPointerIndex);
	                    	mPickLastTouchY = ev.getY(newPointerIndex);
	                    }else{
	                    	mShivLastTouchX = ev.getX(newPointerIndex);
		                    mShivLastTouchY = ev.getY(newPointerIndex);
	                    }
	                    mActivePointerId = ev.getPointerId(newPointerIndex);
	                }
	                break;
	            }
	        }        
			}catch(Exception e){
			}
	        return true;
		}
}
