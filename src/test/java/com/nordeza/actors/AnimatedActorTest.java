/*
 * Plays a two-frame animation pack on an AnimatedActor inside a Group. It checks that texture
 * frames and joint frames advance together and that auto sizing follows the current region and the
 * parent. It also checks that the "righthand" joint group is reported as added, moved and finally
 * removed, and that an imitator copies the actor's size.
 */
package com.nordeza.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.nordeza.TestGdx;
import com.nordeza.jointanimation.JointAnimation;
import com.nordeza.jointanimation.JointAtlas;

public class AnimatedActorTest {

	/**
	 * Builds a joint frame whose only joint is "righthand" at the given x; y keeps its default.
	 */
	private static JointAtlas.ImageData frame(float handX) {
		JointAtlas.JointData joint = new JointAtlas.JointData();
		joint.key = "righthand";
		joint.x = handX;
		JointAtlas.ImageData data = new JointAtlas.ImageData();
		data.joints = new ArrayList<JointAtlas.JointData>(List.of(joint));
		return data;
	}

	@Test
	public void playsTextureAndJointFramesInStepAndReportsTheJointGroups() {

		TestGdx.init();
		// A 64x64 texture; the two regions below are 10x20 and 30x40 pieces of it.
		Texture texture = new Texture(new Pixmap(64, 64, Pixmap.Format.RGBA8888));
		Animation<TextureRegion> die = new Animation<TextureRegion>(0.1f,
				new TextureRegion(texture, 10, 20), new TextureRegion(texture, 30, 40));
		AnimationPack diePack = new AnimationPack();
		diePack._anim = die;
		// Same 0.1 s frame time as the texture animation, so both change frame at the same state
		// time.
		diePack._janim = new JointAnimation(0.1f, new Array<JointAtlas.ImageData>(new JointAtlas.ImageData[] {frame(3), frame(7)}));

		Group hero = new Group();
		AnimatedActor actor = new AnimatedActor();
		actor._autoSizeAdjust = true;
		actor._autoSizeAdjustFrame = true;
		actor._autoUpdatePivot = true;
		actor._autoUpdateParentSize = true;
		hero.addActor(actor);
		final List<String> events = new ArrayList<String>();
		actor.addGroupListener("righthand", new AnimatedActor.IGroupListener() {
			public void OnGroupAdded(Group group) { events.add("added"); }
			public void OnGroupUpdated(Group group) { events.add("at " + group.getX()); }
			public void OnGroupRemoved(Group group) { events.add("removed"); }
		});

		actor.setAnimationPack(diePack);
		// At 0.05 s the first frame shows, so the actor is 10 wide.
		actor.act(0.05f);
		assertEquals(10, actor.getWidth(), 0);
		// State time is now 0.15 s, and 0.15 / 0.1 gives frame index 1. So the group moves to x 7,
		// the parent takes the frame's width of 30, and origin Y is half the height of 40.
		actor.act(0.1f);
		assertEquals(List.of("added", "at 3.0", "at 7.0"), events);
		assertEquals(30, hero.getWidth(), 0);
		assertEquals(20, actor.getOriginY(), 0);
		assertTrue(actor.isAnimationPackPlaying(diePack));
		assertEquals(false, actor.IsAnimationFinished());
		// State time is 0.25 s, past the 0.2 s of two frames, so the animation reports finished.
		actor.act(0.1f);
		assertTrue(actor.IsAnimationFinished());

		// Acting with 0 s is enough for the imitator to copy the actor's current width of 30.
		AnimatedActorImmitator shadow = new AnimatedActorImmitator(actor);
		shadow.act(0);
		assertEquals(30, shadow.getWidth(), 0);

		actor.resetStateTime();
		// The new animation is built from an empty atlas with no frames; clearing the joint
		// animation must report the group removed.
		actor.setAnimation(AnimatedActor.createAnimation(new com.badlogic.gdx.graphics.g2d.TextureAtlas(), new String[0], 1, Animation.PlayMode.LOOP));
		actor.setJointAnimation(null);
		assertEquals("removed", events.get(events.size() - 1));
	}
}
