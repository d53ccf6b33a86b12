/*
 * Maps Music entities to and from rows of one SQLite table for greenDAO. Properties gives each
 * entity field a column ordinal. Both bindValues methods write a Music into statement parameters
 * at ordinal + 1. readKey and the two readEntity methods read the same columns back at offset +
 * ordinal. After an insert, updateKeyAfterInsert copies the new row id into the entity so that
 * getKey and hasKey can find it later. The column order in Properties, in the binders and in the
 * readers must stay the same, or values land in the wrong fields.
 */
package com.dradenix.mjmusicplaymodule.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradenix.mjmusicplaymodule.model.Music;

import app.music.dao.helper.MusicDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MusicDao extends AbstractDao<Music, Long> {

    public static final String TABLENAME = "PianShiMusicListInfo";

    /**
     * Properties of entity Music.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal: it is the column's position from the row
         * start in a cursor, and ordinal + 1 is its bind index. Id is the only property with the
         * primary-key flag set to true.
         */
        public final static Property Id = new Property(0, Long.class, "id",
                true, "id");
        /**
         * Type, Duration and FileSize use primitive types, so the binders always bind them and the
         * readers take them without a null check.
         */
        public final static Property Type = new Property(1, int.class, "type",
                false, "type");
        public final static Property SongId = new Property(2, String.class, "songId",
                false, "songId");
        public final static Property Title = new Property(3, String.class, "title",
                false, "title");
        public final static Property Artist = new Property(4, String.class, "artist",
                false, "artist");
        public final static Property Album = new Property(5, String.class, "album",
                false, "album");
        public final static Property AlbumId = new Property(6, String.class, "albumId",
                false, "albumId");
        public final static Property CoverPath = new Property(7, String.class,
                "coverPath", false, "coverPath");
        public final static Property Duration = new Property(8, long.class, "duration",
                false, "duration");
        public final static Property Path = new Property(9, String.class, "path",
                false, "path");
        public final static Property FileName = new Property(10, String.class,
                "fileName", false, "fileName");
        public final static Property FileSize = new Property(11, long.class,
                "fileSize", false, "fileSize");
        public final static Property Secret = new Property(12, String.class,
                "secret", false, "secret");
    }


    public MusicDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Binds the entity's columns to a plain SQLite statement.
     */
    @Override
    protected void bindValues(final SQLiteStatement stmt, final Music entity) {
        // Statements are reused between entities, so old bindings are cleared first. Any nullable
        // field that is skipped below then goes in as SQL NULL instead of a previous entity's
        // value.
        stmt.clearBindings();

        // A null id is left unbound. After an insert, updateKeyAfterInsert writes the row id into
        // the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(3, songId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(6, album);
        }

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(7, albumId);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(8, coverPath);
        }
        stmt.bindLong(9, entity.getDuration());
        // Path is bound without a null check, so the entity's path must be set. Android's
        // SQLiteStatement rejects a null string with an IllegalArgumentException.
        stmt.bindString(10, entity.getPath());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
        stmt.bindLong(12, entity.getFileSize());

        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(13, secret);
        }
    }

    /**
     * Binds the entity's columns to a wrapped database statement.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, Music entity) {
        // This mirrors the plain-statement binder through the database statement; both
        // must change together when a column is added or reordered.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String songId = entity.getSongId();
        if (songId != null) {
            stmt.bindString(3, songId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(6, album);
        }

        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(7, albumId);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(8, coverPath);
        }
        stmt.bindLong(9, entity.getDuration());
        String path = entity.getPath();
        stmt.bindString(10, path);

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
        stmt.bindLong(12, entity.getFileSize());

        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(13, secret);
        }
    }

    /**
     * Reads the primary key at the given cursor offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset + 0 is the Id column; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads a Music entity starting at the given cursor offset.
     */
    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals. At offset 0, title comes from column 3. If
        // this table's columns start after five other columns in a joined row, offset is 5 and
        // title comes from column 8.
        Music entity = new Music( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // songId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artist
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // album
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // albumId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coverPath
                cursor.getLong(offset + 8), // duration
                cursor.getString(offset + 9), // path
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileName
                cursor.getLong(offset + 11), // fileSize
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // secret
        );
        return entity;
    }

    /**
     * Fills an existing entity from the cursor, in the same column order as readEntity.
     */
    @Override
    protected void readEntity(Cursor cursor, Music entity, int offset) {
        // Every field is overwritten, nulls included, so no value from the entity's earlier
        // contents survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setSongId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtist(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlbumId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoverPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.getLong(offset + 8));
        entity.setPath(cursor.getString(offset + 9));
        entity.setFileName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileSize(cursor.getLong(offset + 11));
        entity.setSecret(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        // For example, an entity inserted with a null id that becomes row 42 returns from here
        // with getId() equal to 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Music entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Music entity) {
        // True once the caller has set an id or an insert has written the row id back.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for Music entities.
        return true;
    }
}
