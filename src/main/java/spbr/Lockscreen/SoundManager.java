/*
 * Wraps a SoundPool that maps caller-chosen indices to loaded sound ids; initSounds must run
 * first, because it creates the pool, the map and the volume.
 */
package spbr.Lockscreen;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	  private SoundPool mSoundPool;
	  private HashMap<Integer, Integer> mSoundPoolMap;
	  private AudioManager  mAudioManager;
	  private Context mContext;
	  float streamVolume;

	  public void initSounds(Context theContext) { 
	    mContext = theContext;
	    // With one stream at most, a new sound can cut off one still playing.
	    mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	    mSoundPoolMap = new HashMap<Integer, Integer>();
	    mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	    streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    // The volume is current over maximum music volume, e.g. 5 of 15 gives 0.33, and is fixed
	    // at init.
	    streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	  } 

	  public void addSound(int index,int resId){
	       mSoundPoolMap.put(index, mSoundPool.load(mContext, resId, 1));
	  }

	  public void playSound(int index) {
		  // An index never added unboxes null and throws.
		  int soundId = mSoundPoolMap.get(index);
		  mSoundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1f);
	  }

	  public void playLoopedSound(int index) {
	     int soundId = mSoundPoolMap.get(index);
	     // A loop count of -1 repeats the sound until it is stopped.
	     mSoundPool.play(soundId, streamVolume, streamVolume, 1, -1, 1f);
	  }
	}
