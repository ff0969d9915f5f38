package com.common.route.ranklist;

import provider.BaseProvider;

public interface RankListProvider extends BaseProvider {
    /**
     * Log tag for this provider.
     */
    String TAG = "RankListProvider";

    /**
     * @brief 添加排行榜信息
     *
     * @param appId 应用ID
     * @param title 排行榜标题
     * @param topIconExt 排行榜配置ID
     * @param orderType 排行榜排序类型
     * @param extParam   扩展字段
     * @param resIdListWithIcon         云端存放图片配置 key值
     * @param resNum 资源数量
     * @param iRanklistCallback 回调接口
     **/
    void addRankData(String appId, String title,String topIconExt,
                     String orderType,String extParam,String resIdListWithIcon,
                     int resNum, final IRanklistCallback iRanklistCallback);

    /**
     * @brief 查询排名
     *
     **/
    void queryRank(String appId, String extParam, final IRanklistCallback iRanklistCallback);

    /**
     * @brief 查询指定应用排行榜信息
     *
     **/
    void queryRankList(String appId, String orderType,String extParam,int pageSize, int pageNo, final int queryType
                       , final String startTime, final String endTime, final IRanklistCallback iRanklistCallback);

    /**
     * @brief 查询用户排行榜信息
     *
     **/
    void queryUserRankList(String appId, String orderType, String extParam, final int queryType,
                           final String startTime, final String endTime, final IRanklistCallback iRanklistCallback);
}
