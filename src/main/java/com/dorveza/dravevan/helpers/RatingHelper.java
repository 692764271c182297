/*
 * Maps a nullable rating to a colour and a display string. setRatingBackground rounds the rating
 * to one decimal, picks a colour resource from half-point bands between 0 and 5, and tints the
 * layout's existing gradient background. formatRating shows a placeholder for missing or below-1
 * ratings.
 */
package com.dorveza.dravevan.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import com.ionicframework.mychef720363.R;

public class RatingHelper
{
	@SuppressLint("NewApi")
	public static void setRatingBackground(Context context, View ratingLayout, Float ratingFloat)
	{
		// The layout's background must be a GradientDrawable or this cast throws; it is tinted in
		// place and then set back on the view.
		GradientDrawable ratingBkg = (GradientDrawable) ratingLayout.getBackground();

		// A null rating stays 0 and so gets the gray colour.
		double rating = 0;
		if (ratingFloat != null)
		{
			rating = ModelUtils.roundToDecimals(ratingFloat, 1);
		}

		// 0 means no band matched, for example a negative rating or one above 5, and the
		// background keeps its current colour.
		int ratingColor = 0;
		if ((rating >= 0) && (rating < 1))
		{
			ratingColor = R.color.rating_gray;
		}
		else if (rating >= 1 && rating < 1.5)
		{
			ratingColor = R.color.rating_color1;
		}
		else if (rating >= 1.5 && rating < 2)
		{
			ratingColor = R.color.rating_color2;
		}
		else if (rating >= 2 && rating < 2.5)
		{
			ratingColor = R.color.rating_color3;
		}
		else if (rating >= 2.5 && rating < 3)
		{
			ratingColor = R.color.rating_color4;
		}
		else if (rating >= 3 && rating < 3.5)
		{
			ratingColor = R.color.rating_color5;
		}
		else if (rating >= 3.5 && rating < 4)
		{
			// Example: a rounded value of 3.5 lands in this band, not the 3 to 3.5 one, because
			// each lower bound is inclusive and each upper bound exclusive.
			ratingColor = R.color.rating_color6;
		}
		else if (rating >= 4 && rating < 4.5)
		{
			ratingColor = R.color.rating_color7;
		}
		else if (rating >= 4.5 && rating <= 5)
		{
			ratingColor = R.color.rating_color8;
		}

		if (ratingColor != 0)
		{
			ratingBkg.setColor(context.getResources().getColor(ratingColor));
		}

		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16)
		{
			ratingLayout.setBackgroundDrawable(ratingBkg);
		}
		else
		{
			ratingLayout.setBackground(ratingBkg);
		}
	}

    public static String formatRating(Float ratingFloat)
	{
		String ratingStr = "- -";
    	// Null values and ratings from 0 up to but not including 1 show the placeholder; negative
    	// ratings are still formatted.
    	if (ratingFloat != null && !(ratingFloat >= 0 && ratingFloat < 1))
    	{
            ratingStr = Double.toString(ModelUtils.roundToDecimals(ratingFloat, 1));
    	}
    	return ratingStr;
    }
}
