/*
 * Static helpers that write and read SaasConfigBean rows through the DAO session held by the
 * AppContext singleton. Nothing is cached here, so each call fetches the session again.
 */
package com.eltevo.saaswebview.dao;

import com.eltevo.saaswebview.context.AppContext;
import com.eltevo.saaswebview.db.SaasConfigBean;
import com.eltevo.saaswebview.db.SaasConfigBeanDao;

import java.util.List;

public class ConfigDao {

    /**
     * insertOrReplace overwrites any stored row with the same key instead of adding a second one.
     */
    public static void insertConfig(SaasConfigBean saasConfigBean) {
        AppContext.getInstance().getDaoSession().getSaasConfigBeanDao().insertOrReplace(saasConfigBean);
    }

    /**
     * The config URL is passed to deleteByKey, so the URL serves as the row key.
     */
    public static void deleteConfig(String configUrl) {
        AppContext.getInstance().getDaoSession().getSaasConfigBeanDao().deleteByKey(configUrl);
    }

    public static void updateConfig(SaasConfigBean saasConfigBean) {
        AppContext.getInstance().getDaoSession().getSaasConfigBeanDao().update(saasConfigBean);
    }

    /**
     * Returns a list of rows whose ConfigUrl equals the argument.
     */
    public static List<SaasConfigBean> queryConfig(String configUrl) {
        return AppContext.getInstance().getDaoSession().getSaasConfigBeanDao().queryBuilder().where(SaasConfigBeanDao.Properties.ConfigUrl.eq(configUrl)).list();
    }

    public static List<SaasConfigBean> queryAll() {
        return AppContext.getInstance().getDaoSession().getSaasConfigBeanDao().loadAll();
    }
}
