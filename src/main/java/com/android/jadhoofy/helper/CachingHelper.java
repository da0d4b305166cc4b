/*
 * Stores a list in a file in the app's cache directory using Java object serialization, and reads
 * it back by the same file name. saveObject and getObject share only the context that locates the
 * cache directory, so a read returns whatever was last written under that name. Every element of
 * the list must be Serializable, or writeObject throws and the save fails.
 */
package com.android.jadhoofy.helper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CachingHelper
{
	private Context context;

	public CachingHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * Overwrites any existing file of that name. Returns true once the list is written. On any
	 * exception it returns false, after closing the streams and deleting the partly written file.
	 */
	public <E> boolean saveObject(List<E> favouritesList, String mCacheFilename)
	{
		FileOutputStream fileOutput = null;
		ObjectOutputStream out = null;
		File file = new File(context.getCacheDir(), mCacheFilename);
		try
		{
			fileOutput = new FileOutputStream(file);
			out = new ObjectOutputStream(fileOutput);
			out.writeObject(favouritesList);
			return true;
		}
		catch (Exception e)
		{
			if (null != out)
				try
				{
					out.close();
				}
				catch (Exception e2)
				{
				}
			if (null != fileOutput)
				try
				{
					fileOutput.close();
				}
				catch (Exception e2)
				{
				}
			// drop the partially written cache file
			file.delete();
		}
		finally
		{
			if (null != out)
				try
				{
					out.close();
				}
				catch (Exception e2)
				{
				}
			if (null != fileOutput)
				try
				{
					fileOutput.close();
				}
				catch (Exception e2)
				{
				}
		}
		return false;
	}

	/**
	 * Returns null when the file is missing, unreadable or not a serialized object. The cast to E
	 * is unchecked, so a wrong type only fails with a ClassCastException where the caller assigns
	 * or uses the result.
	 */
	public <E> E getObject(String mCacheFilename)
	{
		File file = new File(context.getCacheDir(), mCacheFilename);
		// A missing file is only logged; opening it then throws, and the catch below turns that
		// into a null result.
		if (file.exists() == false)
		{
			Log.v(CachingHelper.class.getSimpleName(), "file does not exist");
		}
		FileInputStream fileInputput = null;
		ObjectInputStream in = null;
		E cachedObject = null;
		try
		{
			fileInputput = new FileInputStream(file);
			in = new ObjectInputStream(fileInputput);
			cachedObject = (E) in.readObject();

		}
		catch (Exception e)
		{
			e.getMessage();
		}
		finally
		{
			try
			{
				if (null != fileInputput)
					fileInputput.close();
				if (null != in)
					in.close();

			}
			catch (Exception exception)
			{
			}

		}
		return cachedObject;

	}
}
