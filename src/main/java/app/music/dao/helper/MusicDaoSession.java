/*
 * Builds a greenDAO session with one DAO for Music rows over a given Database.
 */
package app.music.dao.helper;

import com.dradenix.mjmusicplaymodule.model.Music;
import com.dradenix.mjmusicplaymodule.storage.db.greendao.MusicDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session over the music database; it holds the one MusicDao.
 */
public class MusicDaoSession extends AbstractDaoSession {

    public final MusicDao musicDao;

    /**
     * The Session identity scope makes repeated loads of the same key within this session return
     * the same Music object. registerDao lets session-level calls find the DAO by entity class.
     */
    public MusicDaoSession(Database db) {
        super(db);
        DaoConfig musicDaoConfig = new DaoConfig(db, MusicDao.class);
        musicDaoConfig.initIdentityScope(IdentityScopeType.Session);
        musicDao = new MusicDao(musicDaoConfig, this);
        registerDao(Music.class, musicDao);
    }
}
