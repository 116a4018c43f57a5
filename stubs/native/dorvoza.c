/* Stand-in for the maker's native SQLite/raster library (libdorvoza), built on the machine by
 * scripts/build-native.sh: the JNI natives of dorvoza.Database and dorvoza.Stmt over the system
 * SQLite with SpatiaLite loaded, and a plain raster stand-in for dorvoza.RasterDatabase. An import
 * stores the image file's bytes and its extent (PNG size + world file); there is no tiling,
 * re-encoding or rendering: get_raster gives back the stored image bytes. */
#include <jni.h>
#include <sqlite3.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void fail(JNIEnv *env, const char *msg) {
    if ((*env)->ExceptionCheck(env)) return;
    jclass c = (*env)->FindClass(env, "dorvoza/Exception");
    if (c) (*env)->ThrowNew(env, c, msg ? msg : "SQLite error");
}

static jfieldID handle_id(JNIEnv *env, const char *cls) {
    return (*env)->GetFieldID(env, (*env)->FindClass(env, cls), "handle", "J");
}

static sqlite3 *db_of(JNIEnv *env, jobject self) {
    sqlite3 *db = (sqlite3 *)(intptr_t)(*env)->GetLongField(env, self, handle_id(env, "dorvoza/Database"));
    if (!db) fail(env, "database not open");
    return db;
}

static sqlite3_stmt *stmt_of(JNIEnv *env, jobject self) {
    sqlite3_stmt *st = (sqlite3_stmt *)(intptr_t)(*env)->GetLongField(env, self, handle_id(env, "dorvoza/Stmt"));
    if (!st) fail(env, "statement closed");
    return st;
}

/* ---- dorvoza.Database ---- */

JNIEXPORT void JNICALL Java_dorvoza_Database__1open(JNIEnv *env, jobject self, jstring path, jint mode) {
    jfieldID h = handle_id(env, "dorvoza/Database");
    if ((*env)->GetLongField(env, self, h)) { fail(env, "database already open"); return; }
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    sqlite3 *db = NULL;
    char *err = NULL;
    int rc = sqlite3_open_v2(p, &db, mode, NULL);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (rc == SQLITE_OK) {
        sqlite3_enable_load_extension(db, 1);
        rc = sqlite3_load_extension(db, "mod_spatialite", NULL, &err);
        sqlite3_enable_load_extension(db, 0);
    }
    if (rc != SQLITE_OK) {
        fail(env, err ? err : sqlite3_errmsg(db));
        sqlite3_free(err);
        sqlite3_close(db);
        return;
    }
    (*env)->SetLongField(env, self, h, (jlong)(intptr_t)db);
}

struct rows { JNIEnv *env; jobject cb; jmethodID newrow; jclass string; };

static int on_row(void *arg, int n, char **values, char **names) {
    struct rows *r = arg;
    JNIEnv *env = r->env;
    jobjectArray row = (*env)->NewObjectArray(env, n, r->string, NULL);
    for (int i = 0; row && i < n; i++) {
        jstring s = values[i] ? (*env)->NewStringUTF(env, values[i]) : NULL;
        (*env)->SetObjectArrayElement(env, row, i, s);
        if (s) (*env)->DeleteLocalRef(env, s);
    }
    if (row) (*env)->CallVoidMethod(env, r->cb, r->newrow, row);
    (*env)->DeleteLocalRef(env, row);
    return (*env)->ExceptionCheck(env) ? 1 : 0;
}

JNIEXPORT void JNICALL Java_dorvoza_Database__1exec(JNIEnv *env, jobject self, jstring sql, jobject cb) {
    sqlite3 *db = db_of(env, self);
    if (!db) return;
    struct rows r = { env, cb, NULL, (*env)->FindClass(env, "java/lang/String") };
    if (cb) r.newrow = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), "newrow", "([Ljava/lang/String;)V");
    const char *s = (*env)->GetStringUTFChars(env, sql, NULL);
    char *err = NULL;
    int rc = sqlite3_exec(db, s, cb ? on_row : NULL, &r, &err);
    (*env)->ReleaseStringUTFChars(env, sql, s);
    if (rc != SQLITE_OK) fail(env, err ? err : sqlite3_errmsg(db));
    sqlite3_free(err);
}

JNIEXPORT jlong JNICALL Java_dorvoza_Database__1prepare(JNIEnv *env, jobject self, jstring sql) {
    sqlite3 *db = db_of(env, self);
    if (!db) return 0;
    const char *s = (*env)->GetStringUTFChars(env, sql, NULL);
    sqlite3_stmt *st = NULL;
    int rc = sqlite3_prepare_v2(db, s, -1, &st, NULL);
    (*env)->ReleaseStringUTFChars(env, sql, s);
    if (rc != SQLITE_OK || !st) fail(env, rc != SQLITE_OK ? sqlite3_errmsg(db) : "empty statement");
    return (jlong)(intptr_t)st;
}

JNIEXPORT void JNICALL Java_dorvoza_Database__1close(JNIEnv *env, jobject self) {
    jfieldID h = handle_id(env, "dorvoza/Database");
    sqlite3 *db = (sqlite3 *)(intptr_t)(*env)->GetLongField(env, self, h);
    (*env)->SetLongField(env, self, h, 0);
    if (db) sqlite3_close_v2(db);
}

/* ---- dorvoza.Stmt ---- */

JNIEXPORT void JNICALL Java_dorvoza_Stmt_bind(JNIEnv *env, jobject self, jint pos, jstring value) {
    sqlite3_stmt *st = stmt_of(env, self);
    if (!st) return;
    int rc;
    if (value) {
        const char *v = (*env)->GetStringUTFChars(env, value, NULL);
        rc = sqlite3_bind_text(st, pos, v, -1, SQLITE_TRANSIENT);
        (*env)->ReleaseStringUTFChars(env, value, v);
    } else {
        rc = sqlite3_bind_null(st, pos);
    }
    if (rc != SQLITE_OK) fail(env, sqlite3_errmsg(sqlite3_db_handle(st)));
}

JNIEXPORT jboolean JNICALL Java_dorvoza_Stmt_step(JNIEnv *env, jobject self) {
    sqlite3_stmt *st = stmt_of(env, self);
    if (!st) return JNI_FALSE;
    int rc = sqlite3_step(st);
    if (rc != SQLITE_ROW && rc != SQLITE_DONE) fail(env, sqlite3_errmsg(sqlite3_db_handle(st)));
    return rc == SQLITE_ROW;
}

JNIEXPORT void JNICALL Java_dorvoza_Stmt_close(JNIEnv *env, jobject self) {
    jfieldID h = handle_id(env, "dorvoza/Stmt");
    sqlite3_stmt *st = (sqlite3_stmt *)(intptr_t)(*env)->GetLongField(env, self, h);
    (*env)->SetLongField(env, self, h, 0);
    sqlite3_finalize(st);
}

/* ---- dorvoza.RasterDatabase (stand-in) ---- */

/* Runs one statement with values bound by type letter (t text, i int, d double, b blob + length);
 * *first gets column 0 of the first row as an integer. Returns 0, or -1 with the exception thrown. */
static int run(JNIEnv *env, sqlite3 *db, sqlite3_int64 *first, const char *sql, const char *types, ...) {
    sqlite3_stmt *st = NULL;
    va_list ap;
    int rc = sqlite3_prepare_v2(db, sql, -1, &st, NULL);
    va_start(ap, types);
    for (int i = 1; rc == SQLITE_OK && types[i - 1]; i++) {
        switch (types[i - 1]) {
        case 't': rc = sqlite3_bind_text(st, i, va_arg(ap, const char *), -1, SQLITE_TRANSIENT); break;
        case 'i': rc = sqlite3_bind_int(st, i, va_arg(ap, int)); break;
        case 'd': rc = sqlite3_bind_double(st, i, va_arg(ap, double)); break;
        default: {
            const void *p = va_arg(ap, const void *);
            rc = sqlite3_bind_blob(st, i, p, va_arg(ap, int), SQLITE_STATIC);
        }
        }
    }
    va_end(ap);
    if (rc == SQLITE_OK) rc = sqlite3_step(st);
    if (first) *first = rc == SQLITE_ROW ? sqlite3_column_int64(st, 0) : 0;
    if (rc != SQLITE_ROW && rc != SQLITE_DONE) fail(env, sqlite3_errmsg(db));
    sqlite3_finalize(st);
    return rc == SQLITE_ROW || rc == SQLITE_DONE ? 0 : -1;
}

static unsigned char *read_all(const char *path, long *len) {
    FILE *f = fopen(path, "rb");
    unsigned char *buf = NULL;
    if (f && fseek(f, 0, SEEK_END) == 0 && (*len = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0
            && (buf = malloc(*len + 1)) && fread(buf, 1, *len, f) != (size_t)*len) {
        free(buf);
        buf = NULL;
    }
    if (f) fclose(f);
    return buf;
}

/* The world file beside the image (x.png: x.pgw, x.pngw or x.wld): pixel width, two rotation
 * terms (taken as 0), pixel height (negative), centre of the upper left pixel. */
static int read_world(const char *image, double w[6]) {
    const char *dot = strrchr(image, '.'), *slash = strrchr(image, '/');
    int stem = dot && (!slash || dot > slash) ? (int)(dot - image) : (int)strlen(image);
    const char *ext = image + stem + (image[stem] == '.');
    size_t el = strlen(ext);
    char tries[3][16] = { "", "", "wld" }, *name = malloc(stem + 18);
    int found = 0;
    if (el && el < 12) {
        snprintf(tries[0], 16, "%c%cw", ext[0], ext[el - 1]);
        snprintf(tries[1], 16, "%sw", ext);
    }
    for (int i = 0; i < 3 && !found; i++) {
        if (!tries[i][0]) continue;
        sprintf(name, "%.*s.%s", stem, image, tries[i]);
        FILE *f = fopen(name, "r");
        if (f) {
            found = fscanf(f, "%lf %lf %lf %lf %lf %lf", &w[0], &w[1], &w[2], &w[3], &w[4], &w[5]) == 6;
            fclose(f);
        }
    }
    free(name);
    return found;
}

JNIEXPORT void JNICALL Java_dorvoza_RasterDatabase__1load_1file(JNIEnv *env, jobject self, jstring jtable,
        jstring jpath, jint type, jint srid, jint quality) {
    sqlite3 *db = db_of(env, self);
    if (!db) return;
    const char *table = (*env)->GetStringUTFChars(env, jtable, NULL);
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    char *meta = sqlite3_mprintf("%s_metadata", table), *sql = NULL, msg[512];
    long len = 0;
    double w[6];
    sqlite3_int64 ok = 0;
    unsigned char *img = read_all(path, &len);
    if (!img) {
        snprintf(msg, sizeof msg, "cannot read raster file %s", path);
        fail(env, msg);
    } else if (len < 24 || memcmp(img, "\x89PNG\r\n\x1a\n", 8) || memcmp(img + 12, "IHDR", 4)) {
        fail(env, "not a PNG image (the stand-in reads PNG only)");
    } else if (!read_world(path, w)) {
        snprintf(msg, sizeof msg, "no world file beside %s", path);
        fail(env, msg);
    } else {
        unsigned width = (unsigned)img[16] << 24 | img[17] << 16 | img[18] << 8 | img[19];
        unsigned height = (unsigned)img[20] << 24 | img[21] << 16 | img[22] << 8 | img[23];
        double minX = w[4] - w[0] / 2, maxX = minX + w[0] * width;
        double top = w[5] - w[3] / 2, bottom = top + w[3] * height;
        if (run(env, db, &ok, "SELECT CheckSpatialMetaData()", "")) goto done;
        if (!ok && (run(env, db, &ok, "SELECT InitSpatialMetaData(?)", "i", sqlite3_get_autocommit(db)) || !ok)) {
            fail(env, "InitSpatialMetaData failed");
            goto done;
        }
        sql = sqlite3_mprintf("CREATE TABLE \"%w\" (id INTEGER PRIMARY KEY)", meta);
        if (run(env, db, NULL, sql, "")) goto done;
        if (run(env, db, &ok, "SELECT AddGeometryColumn(?, 'geometry', ?, 'POLYGON', 'XY')", "ti", meta, srid) || !ok
                || run(env, db, &ok, "SELECT CreateSpatialIndex(?, 'geometry')", "t", meta) || !ok) {
            fail(env, "cannot register the geometry column or its spatial index");
            goto done;
        }
        sqlite3_free(sql);
        sql = sqlite3_mprintf("INSERT INTO \"%w\" (id, geometry) VALUES (1, BuildMbr(?, ?, ?, ?, ?))", meta);
        if (run(env, db, NULL, sql, "ddddi", minX, bottom < top ? bottom : top, maxX, bottom < top ? top : bottom, srid))
            goto done;
        sqlite3_free(sql);
        sql = sqlite3_mprintf("CREATE TABLE \"%w_rasters\" (id INTEGER PRIMARY KEY, raster BLOB NOT NULL)", table);
        if (run(env, db, NULL, sql, "")) goto done;
        sqlite3_free(sql);
        sql = sqlite3_mprintf("INSERT INTO \"%w_rasters\" (id, raster) VALUES (1, ?)", table);
        run(env, db, NULL, sql, "b", img, (int)len);
    }
done:
    sqlite3_free(sql);
    sqlite3_free(meta);
    free(img);
    (*env)->ReleaseStringUTFChars(env, jtable, table);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
}

JNIEXPORT jint JNICALL Java_dorvoza_RasterDatabase__1get_1raster(JNIEnv *env, jobject self, jstring jtable,
        jdouble minX, jdouble minY, jdouble maxX, jdouble maxY, jint type, jint areaX, jint areaY, jbyteArray buf) {
    sqlite3 *db = db_of(env, self);
    if (!db) return 0;
    const char *table = (*env)->GetStringUTFChars(env, jtable, NULL);
    char *meta = sqlite3_mprintf("%s_metadata", table);
    char *sql = sqlite3_mprintf("SELECT raster FROM \"%w_rasters\" WHERE id IN (SELECT rowid FROM SpatialIndex"
            " WHERE f_table_name = ? AND search_frame = BuildMbr(?, ?, ?, ?))", table);
    sqlite3_stmt *st = NULL;
    int n = 0, rc = sqlite3_prepare_v2(db, sql, -1, &st, NULL);
    if (rc == SQLITE_OK) {
        sqlite3_bind_text(st, 1, meta, -1, SQLITE_STATIC);
        sqlite3_bind_double(st, 2, minX);
        sqlite3_bind_double(st, 3, minY);
        sqlite3_bind_double(st, 4, maxX);
        sqlite3_bind_double(st, 5, maxY);
        rc = sqlite3_step(st);
    }
    if (rc == SQLITE_ROW) {
        n = sqlite3_column_bytes(st, 0);
        if (n > (*env)->GetArrayLength(env, buf)) fail(env, "raster buffer too small");
        else (*env)->SetByteArrayRegion(env, buf, 0, n, sqlite3_column_blob(st, 0));
    } else if (rc != SQLITE_DONE) {
        fail(env, sqlite3_errmsg(db));
    }
    sqlite3_finalize(st);
    sqlite3_free(sql);
    sqlite3_free(meta);
    (*env)->ReleaseStringUTFChars(env, jtable, table);
    return n;
}

JNIEXPORT jobject JNICALL Java_dorvoza_RasterDatabase__1get_1raster_1extent(JNIEnv *env, jobject self, jstring jtable) {
    sqlite3 *db = db_of(env, self);
    if (!db) return NULL;
    const char *table = (*env)->GetStringUTFChars(env, jtable, NULL);
    char *sql = sqlite3_mprintf("SELECT MbrMinX(geometry), MbrMinY(geometry), MbrMaxX(geometry), MbrMaxY(geometry)"
            " FROM \"%w_metadata\"", table);
    (*env)->ReleaseStringUTFChars(env, jtable, table);
    sqlite3_stmt *st = NULL;
    jobject extent = NULL;
    int rc = sqlite3_prepare_v2(db, sql, -1, &st, NULL);
    if (rc == SQLITE_OK) rc = sqlite3_step(st);
    if (rc == SQLITE_ROW) {
        jclass c = (*env)->FindClass(env, "dorvoza/RasterDatabase$LayerExtent");
        jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(DDDD)V");
        extent = (*env)->NewObject(env, c, init, sqlite3_column_double(st, 0), sqlite3_column_double(st, 1),
                sqlite3_column_double(st, 2), sqlite3_column_double(st, 3));
    } else {
        fail(env, rc == SQLITE_DONE ? "no raster in the table" : sqlite3_errmsg(db));
    }
    sqlite3_finalize(st);
    sqlite3_free(sql);
    return extent;
}
