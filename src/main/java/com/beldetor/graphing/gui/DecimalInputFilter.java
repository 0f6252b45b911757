/*
 * Checks each edit by rebuilding the text the field would hold and matching it whole against a
 * pattern compiled once per filter. A match lets the edit through unchanged; otherwise the edit is
 * undone.
 */
package com.beldetor.graphing.gui;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps a field a decimal number while it is typed: an optional leading minus, at most
 * maxDecimalLength digits before the point and at most maxFractionalLength after it. Any change
 * that breaks this is refused; the field may always be emptied.
 */
public class DecimalInputFilter implements InputFilter
{
	private final Pattern pattern;

	public DecimalInputFilter(int maxDecimalLength, int maxFractionalLength)
	{
		pattern = Pattern.compile("-?[0-9]{0," + maxDecimalLength + "}(\\.[0-9]{0," + maxFractionalLength + "})?");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		// The would-be text is the part before the edit, then the inserted slice, then the part
		// after it; a deletion inserts an empty slice.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (pattern.matcher(result).matches())
		{
			return null;
		}
		// Keeping the replaced part as it was refuses the change.
		return dest.subSequence(dstart, dend);
	}
}
