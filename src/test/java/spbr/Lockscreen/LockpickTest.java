/*
 * Drives the Lockpick activity under Robolectric with synthetic touch events, then checks the z
 * rotations and positions of the scene's children and which sound resources were played. `start()`
 * stores the difficulty preference, builds the activity and keeps its children list; the index
 * constants name places in that list. As these tests use them, drags at the TOP height move the
 * pick and drags at the BOTTOM height move the shiv. `played()` reaches the SoundPool through two
 * private fields and asks Robolectric's shadow of it.
 */
package spbr.Lockscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import spbr.core.Object3dContainer;

@RunWith(RobolectricTestRunner.class)
public class LockpickTest {
	/**
	 * Screen y coordinates for the two drag heights.
	 */
	private static final float TOP = 100, BOTTOM = 400;
	/**
	 * Indexes into the scene's children; index 1 is not checked here.
	 */
	private static final int LOCK = 0, KEYHOLE = 2, PICK = 3, PICK_HANDLE = 4, SHIV = 5, SHIV_HANDLE = 6;

	private Lockpick lock;
	private List<Object3dContainer> parts;

	private void start(String difficulty) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("diffPref", difficulty).commit();
		lock = Robolectric.buildActivity(Lockpick.class).setup().get();
		parts = lock.scene.children();
	}

	/** Sends one event with the given pointers, each as id, x and y. */
	private void touch(int action, float... pointers) {
		// Three floats per pointer, so six values give two pointers.
		int count = pointers.length / 3;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = (int) pointers[3 * i];
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = pointers[3 * i + 1];
			coords[i].y = pointers[3 * i + 2];
		}
		// Arguments in order: down time, event time, action, pointer count, properties,
		// coordinates, meta state, button state, x and y precision, device id, edge flags, source
		// and flags.
		lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/**
	 * One finger with id 0 goes down, makes a single move and lifts, all at the same y.
	 */
	private void drag(float fromX, float toX, float y) {
		touch(MotionEvent.ACTION_DOWN, 0, fromX, y);
		touch(MotionEvent.ACTION_MOVE, 0, toX, y);
		touch(MotionEvent.ACTION_UP, 0, toX, y);
	}

	private float turn(int part) {
		return parts.get(part).rotation().z;
	}

	private boolean played(int sound) {
		// Reads the private fields `mSoundManager` and then `mSoundPool` by name, so renaming
		// either field breaks these checks.
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(lock, "mSoundManager"), "mSoundPool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	@Test
	public void initSceneLoadsTheModelsAndLights() {
		start("10");
		assertEquals(7, parts.size());
		for (Object3dContainer part : parts)
			assertEquals(36, part.vertexCount());
		float[] color = new float[4];
		parts.get(LOCK).colors().get(color);
		assertArrayEquals(new float[] {0.7f, 0.55f, 0.2f, 1}, color, 0);
		assertEquals(0.02f, parts.get(LOCK).scale().x, 0);
		assertEquals(0.0225f, parts.get(KEYHOLE).scale().z, 0);
		assertEquals(0.29f, parts.get(SHIV).position().x, 1e-6);
		assertEquals(0.21f, parts.get(PICK_HANDLE).position().y, 1e-6);
		// Eight lights, which is the most the renderer enables.
		assertEquals(8, lock.scene.lights().size());
	}

	@Test
	public void pickTurnsWithinItsRange() {
		start("10");
		// A 200-pixel drag turns the pick by -60 degrees, so 0.3 degrees per pixel, and the handle
		// turns with it.
		drag(0, 200, TOP);
		assertEquals(-60, turn(PICK), 1e-3);
		assertEquals(-60, turn(PICK_HANDLE), 1e-3);
		boolean sound = false;
		for (int id = R.raw.ui_lockpicking_pickmovement_01; id <= R.raw.ui_lockpicking_pickmovement_12; id++)
			sound |= played(id);
		assertTrue(sound);

		// The 300-pixel drags leave the pick at -60; dragging 200 pixels back returns it to 0.
		drag(0, 300, TOP);
		assertEquals(-60, turn(PICK), 1e-3);
		drag(300, 0, TOP);
		assertEquals(-60, turn(PICK), 1e-3);
		drag(200, 0, TOP);
		assertEquals(0, turn(PICK), 1e-3);
	}

	@Test
	public void shivTurnsAndMovesThePick() {
		start("1000");
		// A 40-pixel drag to the left turns the shiv, its handle and the keyhole by -10 degrees,
		// so 0.25 degrees per pixel. It also shifts the pick by 0.024 and leaves the pick's
		// rotation alone.
		drag(100, 60, BOTTOM);
		assertEquals(-10, turn(SHIV), 1e-3);
		assertEquals(-10, turn(SHIV_HANDLE), 1e-3);
		assertEquals(-10, turn(KEYHOLE), 1e-3);
		assertEquals(0.21f - 0.024f, parts.get(PICK).position().y, 1e-5);
		assertEquals(0.29f + 0.024f, parts.get(PICK_HANDLE).position().x, 1e-5);
		assertEquals(0, turn(PICK), 0);
		assertTrue(played(R.raw.ui_lockpicking_cylindersqueak_12));

		// Dragging to the right leaves the shiv at -10.
		drag(100, 200, BOTTOM);
		assertEquals(-10, turn(SHIV), 1e-3);
	}

	@Test
	public void shivAtNinetyWithThePickInTheWindowUnlocks() {
		start("1000");
		// At 0.25 degrees per pixel, 280 pixels gives -70, which does not unlock; another 80
		// pixels reaches -90, which unlocks.
		drag(300, 20, BOTTOM);
		assertFalse(lock.isFinishing());
		drag(300, 220, BOTTOM);
		assertEquals(-90, turn(SHIV_HANDLE), 1e-3);
		assertTrue(played(R.raw.ui_lockpicking_unlock_03));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void shivPastFiftyWithThePickOutsideTheWindowBreaksIt() {
		// The window is 5 either side of an angle in -114..15; the pick at -126 is outside it
		// and wiggles by 2 there.
		start("5");
		// Two 210-pixel drags put the pick at -126.
		drag(0, 210, TOP);
		drag(0, 210, TOP);
		// Each 100-pixel shiv drag turns the shiv handle 25 degrees, so the second drag reaches
		// -50.
		drag(300, 200, BOTTOM);
		assertEquals(-124, turn(PICK), 1e-3);
		assertFalse(played(R.raw.ui_lockpicking_pickbreak_03));
		drag(300, 200, BOTTOM);
		assertEquals(-126, turn(PICK), 1e-3);
		assertEquals(-50, turn(SHIV_HANDLE), 1e-3);
		assertTrue(played(R.raw.ui_lockpicking_pickbreak_03));
		assertFalse(lock.isFinishing());

		float y = parts.get(PICK_HANDLE).position().y;
		// After the break, one scene update drops the pick handle by 0.01 and turns it 2 degrees
		// further.
		lock.updateScene();
		assertEquals(y - 0.01f, parts.get(PICK_HANDLE).position().y, 1e-5);
		assertEquals(-126 - 2, turn(PICK_HANDLE), 1e-3);

		// A new touch resets every part to its starting transform, and later updates no longer
		// move the handle.
		touch(MotionEvent.ACTION_DOWN, 0, 100, BOTTOM);
		for (int part : new int[] {KEYHOLE, PICK, PICK_HANDLE, SHIV, SHIV_HANDLE})
			assertEquals(0, turn(part), 0);
		assertEquals(0.21f, parts.get(PICK_HANDLE).position().y, 1e-6);
		assertEquals(0.29f, parts.get(PICK).position().x, 1e-6);
		assertEquals(0.29f, parts.get(SHIV_HANDLE).position().x, 1e-6);
		lock.updateScene();
		assertEquals(0.21f, parts.get(PICK_HANDLE).position().y, 1e-6);
	}

	@Test
	public void backDoesNothingAndHomeIsClaimed() {
		start("10");
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());
		// Home is consumed, because `onKeyDown` returns true.
		assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
	}

	@Test
	public void liftingTheActiveFingerHandsTheDragToTheOther() {
		start("1000");
		// Finger 0 goes down at TOP, then finger 1 is added at pointer index 1 at BOTTOM.
		// ACTION_POINTER_UP with no index bits lifts index 0. The 40-pixel move of finger 1 then
		// turns only the shiv.
		touch(MotionEvent.ACTION_DOWN, 0, 100, TOP);
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 100, TOP, 1, 200, BOTTOM);
		touch(MotionEvent.ACTION_POINTER_UP, 0, 100, TOP, 1, 200, BOTTOM);
		touch(MotionEvent.ACTION_MOVE, 1, 160, BOTTOM);
		assertEquals(-10, turn(SHIV), 1e-3);
		assertEquals(0, turn(PICK), 0);
	}
}
