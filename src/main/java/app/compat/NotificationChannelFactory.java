/*
 * Wraps construction of a platform NotificationChannel in one static call that passes the id,
 * title and importance through unchanged.
 */
package app.compat;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory
{
	public static NotificationChannel createChannel(String channelId, CharSequence channelTitle, int importance)
	{
		return new NotificationChannel(channelId, channelTitle, importance);
	}
}
