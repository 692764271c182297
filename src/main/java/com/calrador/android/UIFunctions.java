package com.calrador.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * This class is used to display a toast/alert dialog on the screen.
 */
public class UIFunctions {

    /**
     * This function is used to show long toast
     */
 public static void showLongToast(Context context, String text)
 {
  Toast.makeText(context, text, Toast.LENGTH_LONG).show();
 }

    /**
     * This function is used to show short toast
     */
 public static void showShortToast(Context context, String text)
 {
  Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
 }

  /**
   * Only the exact, case-sensitive status "FAILURE" gives a "Try Again" button; any other value
   * gives "OK". Both buttons only dismiss. A null status throws.
   */
  public static void showAlertDialog(Context context, String title, String text, String status) {
   AlertDialog.Builder builder = new AlertDialog.Builder(context);
   builder.setMessage(text);
   builder.setTitle(title);
   if(status.equals("FAILURE")) {
	   builder.setNegativeButton("Try Again", new DialogInterface.OnClickListener() {
		   @Override
		   public void onClick(DialogInterface dialog, int which) {
			   dialog.dismiss();
		   }
	   });
	     
   }
   else {
	   builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   		   @Override
	   		   public void onClick(DialogInterface dialog, int which) {
	   			   dialog.dismiss();
	   		   }
	   		});
   }
   AlertDialog dialog = builder.create();
   dialog.show();
  }
}
