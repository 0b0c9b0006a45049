/*
 * Abstract fragment base whose subclasses receive their arguments through setBundleValue.
 */
package com.jaltaren.custom.view;

import android.app.Fragment;
import android.os.Bundle;

public abstract class SignFragment extends Fragment{
	public abstract void setBundleValue(Bundle bundle);
}
