package com.telnolin.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceFactory;

@RunWith(RobolectricTestRunner.class)
public class StorageTest
{
	/** A set key is read back by a new storage instance and reaches only the listeners registered for it. */
	@Test
	public void keyPersistsAcrossNewInstanceAndNotifiesOnlyItsListeners()
	{
		final List<ObservableKey<?, EndConsumerGuiStorage.GuiStorageListener>> setupHeard = new ArrayList<>();
		final List<ObservableKey<?, EndConsumerGuiStorage.GuiStorageListener>> otherHeard = new ArrayList<>();
		final EndConsumerGuiStorage.GuiStorageListener setupListener = setupHeard::add;
		final EndConsumerGuiStorage.GuiStorageListener otherListener = otherHeard::add;
		EndConsumerGuiStorage.addListeners(setupListener, Collections.singletonList(EndConsumerGuiStorage.SETUP_COMPLETED));
		EndConsumerGuiStorage.addListeners(otherListener, Collections.singletonList(EndConsumerGuiStorage.ALL_POLICIES_ACCEPTED));
		try
		{
			EndConsumerGuiStorage.SETUP_COMPLETED.set(true);

			final ObservableKey<Boolean, EndConsumerGuiStorage.GuiStorageListener> again = new EndConsumerGuiStorage().createKey(
					PreferenceFactory.booleanPreference(EndConsumerGuiStorage.prefixKey("SETUP_COMPLETED"), false));
			assertTrue(again.get());
			assertEquals(Collections.singletonList(EndConsumerGuiStorage.SETUP_COMPLETED), setupHeard);
			assertTrue(otherHeard.isEmpty());

			EndConsumerGuiStorage.INSTANCE.unregisterListener(setupListener);
			EndConsumerGuiStorage.SETUP_COMPLETED.set(false);
			assertEquals(1, setupHeard.size());
		}
		finally
		{
			EndConsumerGuiStorage.INSTANCE.unregisterListener(setupListener);
			EndConsumerGuiStorage.INSTANCE.unregisterListener(otherListener);
		}
	}
}
