/*
 * Stores per-city weather snapshots in the tbl_city_weather table and reads them back as
 * OneDayForecast objects, keyed by c_id. Every method takes the class-wide lock, opens the shared
 * database through DBAdapter, runs one insert, update, delete or query on DBAdapter.db, and then
 * closes it, so no two calls' open and close steps overlap. The update methods fall back to
 * insertWeather when no row matches the id, which makes them upserts. The current-location variant
 * first clears c_current_location on every row and then sets it on the city it writes. The readers
 * map columns back through the OneDayForecast setters.
 */
package com.solsatra.weather.forecast.free.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import java.util.ArrayList;

public class DBHelper {
	/**
	 * Guards every open, statement and close on the shared DBAdapter handle. It is static, so all
	 * callers in the process share this one lock.
	 */
	private static final Object lock = new Object();

	/**
	 * Adds one row built from every field of the forecast. c_lastupdate takes the forecast's own
	 * date, and the result is SQLiteDatabase.insert's return value: the new row id, or -1 on
	 * error. There is no catch here, so an exception thrown inside reaches the caller.
	 */
	public static long insertWeather(Context c, OneDayForecast city) {
		synchronized (lock) {
			long isInsert = 0;
			ContentValues cv = new ContentValues();
			cv.put("c_desc", city.getDescription());
			cv.put("c_humidity", city.getHumidity());
			cv.put("c_icon", city.getImgWeatherIcon());
			cv.put("c_id", city.getId());
			cv.put("c_lastupdate", city.getDate());
			cv.put("c_name", city.getCityName());
			cv.put("c_pressure", city.getPressure());
			cv.put("c_sunrise", city.getSunrise());
			cv.put("c_sunset", city.getSunset());
			cv.put("c_temp", city.getTemprature());
			cv.put("c_max_temp", city.getMaxTemp());
			cv.put("c_latitude", city.getLatitude());
			cv.put("c_longitude", city.getLongitude());
			cv.put("c_min_temp", city.getMinTemp());
			cv.put("c_timezone", city.getTimeZone());
			// The boolean is stored as an integer, 1 or 0; the readers turn it back into true only
			// for 1.
			cv.put("c_current_location",
					(city.IsCurrentLocation() == true) ? 1 : 0);


			// The database is open only between these two calls, and both happen while the lock is
			// held.
			DBAdapter.openDataBase(c);
			isInsert = DBAdapter.db.insert("tbl_city_weather", null, cv);
			DBAdapter.closeDataBase();

			return isInsert;
		}
	}

	/**
	 * Returns the number of rows updated, or the insert result when no row has this c_id. An
	 * exception yields -1.
	 */
	public static long UpdateWeather(Context c, OneDayForecast city) {
		long res;
		try {
			synchronized (lock) {
				ContentValues cv = new ContentValues();
				cv.put("c_desc", city.getDescription());
				cv.put("c_humidity", city.getHumidity());
				cv.put("c_icon", city.getImgWeatherIcon());
				cv.put("c_id", city.getId());
				// Unlike insertWeather, the stored update time is the current clock in
				// milliseconds as a decimal string, not the forecast's date.
				cv.put("c_lastupdate",
						"" + System.currentTimeMillis());
				cv.put("c_name", city.getCityName());
				cv.put("c_pressure", city.getPressure());
				cv.put("c_sunrise", city.getSunrise());
				cv.put("c_sunset", city.getSunset());
				cv.put("c_temp", city.getTemprature());
				cv.put("c_latitude", city.getLatitude());
				cv.put("c_longitude", city.getLongitude());
				cv.put("c_max_temp", city.getMaxTemp());
				cv.put("c_min_temp", city.getMinTemp());
				cv.put("c_timezone", city.getTimeZone());
				cv.put("c_current_location",
						(city.IsCurrentLocation() == true) ? 1 : 0);

				DBAdapter.openDataBase(c);
				// Matches rows by c_id passed as a bind argument. update returns how many rows
				// changed, which is 0 when the city is not stored yet.
				res = DBAdapter.db.update("tbl_city_weather", cv,
						"c_id=?", new String[]{String.valueOf(city.getId())});
				DBAdapter.closeDataBase();
			}
		} catch (Exception e) {
			// The shared database is closed on a failure too, and -1 tells the failure apart from
			// "nothing changed".
			synchronized (lock) {
				DBAdapter.closeDataBase();
			}
			return -1;
		}
		// no existing row for this city: add it
		if (res == 0) {
			// This runs after the synchronized block has ended; insertWeather takes the lock again
			// by itself.
			res = insertWeather(c, city);
		}

		return res;
	}

	/**
	 * Sets c_current_location to 0 on every row and returns how many rows were touched. An
	 * exception yields -1.
	 */
	public static long ClearCurrentWeather(Context c) {

		try {
			synchronized (lock) {
				ContentValues cv = new ContentValues();

				// This is the only column in the ContentValues, so every other column of each row
				// keeps its value.
				cv.put("c_current_location", 0);

				DBAdapter.openDataBase(c);
				// A null where clause applies the update to every row. For example, with three
				// stored cities the result is 3.
				long res = DBAdapter.db.update("tbl_city_weather", cv,
						null, null);
				DBAdapter.closeDataBase();
				return res;
			}
		} catch (Exception e) {
			synchronized (lock) {
				DBAdapter.closeDataBase();
			}
			return -1;
		}

	}

	/**
	 * Marks this city as the current location. It first resets the flag on all rows through
	 * ClearCurrentWeather, whose result is ignored, then writes every field with the flag set to
	 * 1, inserting when the c_id is not yet stored. It returns the update count, the insert
	 * result, or -1 when the update throws.
	 */
	public static long UpdateWeatherCurrentWeather(Context c, OneDayForecast city) {
		ClearCurrentWeather(c);
		long res;
		try {
			synchronized (lock) {
				ContentValues cv = new ContentValues();
				cv.put("c_desc", city.getDescription());
				cv.put("c_humidity", city.getHumidity());
				cv.put("c_icon", city.getImgWeatherIcon());
				cv.put("c_id", city.getId());
				cv.put("c_lastupdate",
						"" + System.currentTimeMillis());
				cv.put("c_name", city.getCityName());
				cv.put("c_pressure", city.getPressure());
				cv.put("c_sunrise", city.getSunrise());
				cv.put("c_sunset", city.getSunset());
				cv.put("c_temp", city.getTemprature());
				cv.put("c_latitude", city.getLatitude());
				cv.put("c_longitude", city.getLongitude());
				cv.put("c_max_temp", city.getMaxTemp());
				cv.put("c_min_temp", city.getMinTemp());
				cv.put("c_timezone", city.getTimeZone());
				// Forced to 1 whatever the forecast object reports, because this path is the one
				// that sets the current location.
				cv.put("c_current_location", 1);

				DBAdapter.openDataBase(c);
				res = DBAdapter.db.update("tbl_city_weather", cv,
						"c_id=?", new String[]{String.valueOf(city.getId())});
				DBAdapter.closeDataBase();
			}
		} catch (Exception e) {
			synchronized (lock) {
				DBAdapter.closeDataBase();
			}
			return -1;
		}
		if (res == 0) {
			res = insertWeather(c, city);
		}

		return res;

	}

	/**
	 * Upserts a city like UpdateWeather but leaves c_current_location out of the update, so an
	 * existing row keeps its flag. When no row matches, insertWeather still writes the flag taken
	 * from the forecast object.
	 */
	public static long UpdateWeatherWithoutLocation(Context c,
													OneDayForecast city) {
		long res;
		try {
			synchronized (lock) {
				ContentValues cv = new ContentValues();
				cv.put("c_desc", city.getDescription());
				cv.put("c_humidity", city.getHumidity());
				cv.put("c_icon", city.getImgWeatherIcon());
				cv.put("c_id", city.getId());
				cv.put("c_lastupdate",
						"" + System.currentTimeMillis());
				cv.put("c_name", city.getCityName());
				cv.put("c_pressure", city.getPressure());
				cv.put("c_sunrise", city.getSunrise());
				cv.put("c_sunset", city.getSunset());
				cv.put("c_temp", city.getTemprature());
				cv.put("c_latitude", city.getLatitude());
				cv.put("c_longitude", city.getLongitude());
				cv.put("c_max_temp", city.getMaxTemp());
				cv.put("c_min_temp", city.getMinTemp());
				cv.put("c_timezone", city.getTimeZone());

				DBAdapter.openDataBase(c);
				res = DBAdapter.db.update("tbl_city_weather", cv,
						"c_id=?", new String[]{String.valueOf(city.getId())});
				DBAdapter.closeDataBase();
			}
		} catch (Exception e) {
			synchronized (lock) {
				DBAdapter.closeDataBase();
			}
			return -1;
		}
		if (res == 0) {
			res = insertWeather(c, city);
		}

		return res;

	}

	/**
	 * Deletes the rows whose c_id equals the forecast's id and returns how many were removed, 0
	 * when none matched. There is no catch, so a failure propagates to the caller.
	 */
	public static long DeleteWeather(Context c, OneDayForecast city) {
		synchronized (lock) {

			DBAdapter.openDataBase(c);
			long res = DBAdapter.db.delete("tbl_city_weather",
					"c_id=?", new String[]{String.valueOf(city.getId())});
			DBAdapter.closeDataBase();
			return res;
		}

	}

	/**
	 * Reads every stored city into a list in cursor order. It returns an empty list for an empty
	 * table, and null when DBAdapter.db is null after opening or when reading a row throws.
	 */
	public static ArrayList<OneDayForecast> getWeatherData(Context c) {
		synchronized (lock) {

			OneDayForecast city;
			ArrayList<OneDayForecast> citysAllWeather = new ArrayList<OneDayForecast>();
			String[] cols = new String[]{"c_id",
					"c_desc", "c_humidity",
					"c_icon", "c_id",
					"c_lastupdate", "c_name",
					"c_pressure", "c_sunrise",
					"c_sunset", "c_temp",
					"c_max_temp", "c_min_temp", "c_latitude", "c_longitude", "c_timezone",
					"c_current_location"
			};

			DBAdapter.openDataBase(c);
			if (DBAdapter.db == null)
				return null;
			// A distinct query with no selection, grouping, ordering or limit, so the rows come in
			// whatever order SQLite returns them.
			Cursor result = DBAdapter.db.query(true, "tbl_city_weather",
					cols, null, null, null, null, null, null);
			try {
				// The early return is needed because the do/while reads a row before it checks for
				// one; on an empty cursor the getString calls would throw.
				if ((result.getCount()) == 0) {
					result.close();
					DBAdapter.closeDataBase();
					return citysAllWeather;
				}
				result.moveToFirst();
				do {
					city = new OneDayForecast();
					city.setDescription(result.getString(result
							.getColumnIndex("c_desc")));
					city.setHumidity(result.getString(result
							.getColumnIndex("c_humidity")));
					city.setImgWeatherIcon(result.getString(result
							.getColumnIndex("c_icon")));
					city.setId(result.getString(result
							.getColumnIndex("c_id")));
					city.setDate(result.getString(result
							.getColumnIndex("c_lastupdate")));
					city.setCityName(result.getString(result
							.getColumnIndex("c_name")));
					city.setPressure(result.getString(result
							.getColumnIndex("c_pressure")));
					city.setSunrise(result.getString(result
							.getColumnIndex("c_sunrise")));
					city.setSunset(result.getString(result
							.getColumnIndex("c_sunset")));
					city.setTemprature(result.getString(result
							.getColumnIndex("c_temp")));
					city.setMaxTemp(result.getString(result
							.getColumnIndex("c_max_temp")));
					city.setMinTemp(result.getString(result
							.getColumnIndex("c_min_temp")));
					city.setTimeZone(result.getString(result
							.getColumnIndex("c_timezone")));
					city.setLatitude(result.getString(result
							.getColumnIndex("c_latitude")));
					city.setLongitude(result.getString(result
							.getColumnIndex("c_longitude")));
					// The flag is true only for the stored value 1, which matches how the writers
					// encode it.
					city.IsCurrentLocation((result.getInt(result
							.getColumnIndex("c_current_location")) == 1));

					citysAllWeather.add(city);
				} while (result.moveToNext());
				result.close();
				DBAdapter.closeDataBase();

			} catch (Exception ex) {
				// The exception is only printed to standard output, and the caller sees null.
				System.out.println("Exception:   " + ex.toString());
				return null;
			} finally {
				// The finally block runs on every path out of the try, including the early and
				// exceptional ones. The isClosed check skips a second close when the cursor was
				// already closed above.
				if (!result.isClosed()) {
					result.close();
				}
				DBAdapter.closeDataBase();
			}

			return citysAllWeather;
		}
	}

	/**
	 * Returns the first row flagged as the current location. It returns null when no row has the
	 * flag, when the handle is null, or when reading throws. If several rows carry the flag, only
	 * the first one the cursor yields is used.
	 */
	public static OneDayForecast getWeatherDataCurrentLocation(Context c) {
		synchronized (lock) {

			OneDayForecast city = null;
			String[] cols = new String[]{"c_id",
					"c_desc", "c_humidity",
					"c_icon", "c_id",
					"c_lastupdate", "c_name",
					"c_pressure", "c_sunrise",
					"c_sunset", "c_temp",
					"c_max_temp", "c_min_temp", "c_latitude", "c_longitude", "c_timezone",
					"c_current_location"
			};

			DBAdapter.openDataBase(c);
			if (DBAdapter.db == null)
				return null;
			// The selection is a literal condition, so no bind arguments are passed.
			Cursor result = DBAdapter.db.query(true,
					"tbl_city_weather", cols,
					"c_current_location=1", null, null, null,
					null, null);
			try {

				if ((result.getCount()) == 0) {
					result.close();
					DBAdapter.closeDataBase();
					return null;
				}
				result.moveToFirst();
				city = new OneDayForecast();
				city.setDescription(result.getString(result
						.getColumnIndex("c_desc")));
				city.setHumidity(result.getString(result
						.getColumnIndex("c_humidity")));
				city.setImgWeatherIcon(result.getString(result
						.getColumnIndex("c_icon")));
				city.setId(result.getString(result
						.getColumnIndex("c_id")));
				city.setDate(result.getString(result
						.getColumnIndex("c_lastupdate")));
				city.setCityName(result.getString(result
						.getColumnIndex("c_name")));
				city.setPressure(result.getString(result
						.getColumnIndex("c_pressure")));
				city.setSunrise(result.getString(result
						.getColumnIndex("c_sunrise")));
				city.setSunset(result.getString(result
						.getColumnIndex("c_sunset")));
				city.setTemprature(result.getString(result
						.getColumnIndex("c_temp")));
				city.setMaxTemp(result.getString(result
						.getColumnIndex("c_max_temp")));
				city.setMinTemp(result.getString(result
						.getColumnIndex("c_min_temp")));
				city.setTimeZone(result.getString(result
						.getColumnIndex("c_timezone")));
				city.setLatitude(result.getString(result
						.getColumnIndex("c_latitude")));
				city.setLongitude(result.getString(result
						.getColumnIndex("c_longitude")));
				city.IsCurrentLocation((result.getInt(result
						.getColumnIndex("c_current_location")) == 1));

				result.close();
				DBAdapter.closeDataBase();

			} catch (Exception ex) {
				System.out.println("Exception:   " + ex.toString());
				return null;
			} finally {
				if (!result.isClosed()) {
					result.close();
				}
				DBAdapter.closeDataBase();
			}

			return city;
		}
	}

	/**
	 * A lighter listing that reads only id, name and time zone; the other fields of each returned
	 * OneDayForecast stay as its no-argument constructor leaves them. It gives the same empty-list
	 * and null results as getWeatherData.
	 */
	public static ArrayList<OneDayForecast> getCitiesList(Context c) {
		synchronized (lock) {

			OneDayForecast city;
			ArrayList<OneDayForecast> citysAllWeather = new ArrayList<OneDayForecast>();
			String[] cols = new String[]{"c_id",
					"c_name", "c_timezone"
			};

			DBAdapter.openDataBase(c);
			if (DBAdapter.db == null)
				return null;
			Cursor result = DBAdapter.db.query(true, "tbl_city_weather",
					cols, null, null, null, null, null, null);
			try {
				if ((result.getCount()) == 0) {
					result.close();
					DBAdapter.closeDataBase();
					return citysAllWeather;
				}
				result.moveToFirst();
				do {
					city = new OneDayForecast();
					city.setId(result.getString(result
							.getColumnIndex("c_id")));
					city.setCityName(result.getString(result
							.getColumnIndex("c_name")));
					city.setTimeZone(result.getString(result
							.getColumnIndex("c_timezone")));
					citysAllWeather.add(city);
				} while (result.moveToNext());
				result.close();
				DBAdapter.closeDataBase();

			} catch (Exception ex) {
				System.out.println("Exception:   " + ex.toString());
				return null;
			} finally {
				if (!result.isClosed()) {
					result.close();
				}
				DBAdapter.closeDataBase();
			}

			return citysAllWeather;
		}
	}

}
