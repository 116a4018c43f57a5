/*
 * Wraps a SQLite database with operations on raster tables, each made of a name plus "_metadata"
 * table and a name plus "_rasters" table. Loading a file, reading a region and reading an extent
 * go to native methods, each under a lock on this instance. Loading runs inside BEGIN/COMMIT and
 * rolls back on failure. Presence checks look only for the metadata table. Static helpers give the
 * size limit and the journal path.
 */
package dorvoza;

import android.util.Log;

import java.io.File;

/**
 * Methods to interact with rasterlite2 databases.
 *
 */
public class RasterDatabase extends Database {

	/**
	 * 1024³ = 1,073,741,824 bytes, one gibibyte.
	 */
	public static final long MAX_FILE_SIZE = 1024L * 1024L * 1024L;
	private static final int DEFAULT_QUALITY = 100;
	private static final String RASTERLITE_TABLE_SUFFIX = "_metadata";
	private static final String RASTERLITE_RASTERS_TABLE_SUFFIX = "_rasters";
	private static final String TAG = RasterDatabase.class.getSimpleName();

	public static class LayerExtent {
		private double minX, minY, maxX, maxY;

		public LayerExtent(double minX, double minY, double maxX, double maxY) {
			this.minX = minX;
			this.minY = minY;
			this.maxX = maxX;
			this.maxY = maxY;
		}

		public double getMinX() {
			return minX;
		}

		public double getMinY() {
			return minY;
		}

		public double getMaxX() {
			return maxX;
		}

		public double getMaxY() {
			return maxY;
		}
	}

	/**
	 * Check if file is larger than {@link RasterDatabase#MAX_FILE_SIZE}.
	 *
	 * @param file
	 * @return true if file is larger than {@link RasterDatabase#MAX_FILE_SIZE}
	 */
	public static boolean isFileTooBig(File file) {
		// Strictly greater, so a file of exactly MAX_FILE_SIZE bytes is not too big.
		return file.length() > MAX_FILE_SIZE;
	}

	/**
	 * Returns the full journal file path for a given SQLite file path
	 *
	 * @param databaseFilePath
	 * @return the journal file path
	 */
	public static String getJournalFilePath(String databaseFilePath) {
		// For example, "maps.sqlite" gives "maps.sqlite-journal".
		return databaseFilePath + "-journal";
	}

	/**
	 *
	 * @param tableName
	 * @param filePath
	 * @param dataType
	 * @param desiredSrid
	 * @throws Exception
	 */
	public void load_file(String tableName, String filePath,
			TileImageType dataType, int desiredSrid) throws Exception {
		// Quality defaults to DEFAULT_QUALITY, 100.
		load_file(tableName, filePath, dataType, desiredSrid, DEFAULT_QUALITY);
	}

	/**
	 *
	 * @param tableName
	 * @param filePath
	 * @param dataType
	 * @param desiredSrid
	 * @param qualityPercentage
	 * @throws Exception
	 */
	public void load_file(String tableName, String filePath,
			TileImageType dataType, int desiredSrid, int qualityPercentage) throws Exception {
		// Holding the instance lock keeps other synchronized calls on this object from running
		// between BEGIN and COMMIT.
		synchronized (this) {
			exec("BEGIN", null);
			try {
				_load_file(tableName, filePath, dataType.getUnderlayingType(),
						desiredSrid, qualityPercentage);
				exec("COMMIT", null);
			} catch (Exception e) {
				// Undoes any rows written before the failure. The original exception is then
				// rethrown, unless ROLLBACK itself throws, in which case that exception propagates
				// instead.
				exec("ROLLBACK", null);
				Log.e(TAG, "Error loading raster file, performing rollback");
				throw e;
			}
		}
	}

	public int get_raster(String tableName, double minX, double minY,
			double maxX, double maxY, TileImageType outDataType, int areaX,
			int areaY, byte[] buf) throws Exception {
		synchronized (this) {
			// The enum is passed to native code as its underlying int code.
			return _get_raster(tableName, minX, minY, maxX, maxY,
					outDataType.getUnderlayingType(), areaX, areaY, buf);
		}

	}

	public LayerExtent getRasterExtent(String tableName) throws Exception {
		synchronized (this) {
			return _get_raster_extent(tableName);
		}
	}

	/**
	 * Not synchronized and not wrapped in a transaction. If one statement throws, the statements
	 * before it stay applied and the ones after it are skipped.
	 */
	public void drop_table(String tableName) throws Exception {
		String triggerQuery = "SELECT DisableSpatialIndex('" + tableName
				+ RASTERLITE_TABLE_SUFFIX + "', 'geometry')";
		String discardGeometryQuery = "SELECT DiscardGeometryColumn('"
				+ tableName + RASTERLITE_TABLE_SUFFIX + "', 'geometry')";
		String metadataQuery = "DROP TABLE " + tableName + RASTERLITE_TABLE_SUFFIX;
		String rastersQuery = "DROP TABLE " + tableName + RASTERLITE_RASTERS_TABLE_SUFFIX;
		// The spatial index and geometry column registration are removed before the metadata table
		// that owns the column is dropped.
		exec(triggerQuery, null);
		exec(discardGeometryQuery, null);
		exec(metadataQuery, null);
		exec(rastersQuery, null);
	}

	public void vacuum() throws Exception {
		exec("VACUUM", null);
	}

	/**
	 * Returns true only when the metadata table exists. Any error is logged and also yields false,
	 * so a failure looks the same as a missing table.
	 */
	public boolean table_exists(String tableName) {
		Stmt stmt = null;
		String query = "SELECT name FROM sqlite_master WHERE type='table' AND name=?;";
		try {
			try {
				stmt = this.prepare(query);
				stmt.bind(1, tableName + RASTERLITE_TABLE_SUFFIX);
				if (stmt.step()) {
					return true;
				}
				return false;
			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error while checking for table: " + e.getMessage());
		}
		return false;
	}

	private native void _load_file(String tableName, String filePath,
			int dataType, int desiredSrid, int quality) throws Exception;

	private native int _get_raster(String tableName, double minX, double minY,
			double maxX, double maxY, int outDataType, int areaX, int areaY,
			byte[] buf) throws Exception;

	private native LayerExtent _get_raster_extent(String tableName)
			throws Exception;

	@Override
	protected void enableTransactionWorkaround(String journalFile,
			int openHandles) throws Exception {
		super.enableTransactionWorkaround(journalFile, openHandles);
		// Runs after the superclass setup, and only when the handle count is not exactly one.
		if (openHandles != 1) {
			// Truncate the rollback journal instead of deleting it after each transaction
			_exec("PRAGMA journal_mode = TRUNCATE;", null);
		}
	}
	
}
