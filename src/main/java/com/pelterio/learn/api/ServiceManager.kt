/*
 * Holds the fixed server addresses the app calls: API endpoints built on baseUrl (port 8812) and
 * web page routes built on webUrl (port 443, with each route placed after the "#" fragment
 * marker). Every address is a string property that only this object can write. Each property
 * starts with a literal initializer, and the init block then rebuilds every endpoint from the two
 * roots, so the init block's values are what callers read. All of this happens once, on first
 * access to the object. isAppUrl parses webUrl to decide whether a page URL belongs to the app's
 * own web pages, by comparing scheme, host and port.
 */
package com.pelterio.learn.api

import okhttp3.HttpUrl

/**
 * 服务地址管理类
 */
object ServiceManager {

    var baseUrl: String = "https://portal.example:8812"
        /**
         * With a private setter, only this object's initializers and init block write the value.
         * Nothing shown reassigns it after init, so the endpoints derived from it are built
         * exactly once.
         */
        private set
    var webUrl: String = "https://portal.example:443/#"
        private set

    /** 授权登录 */
    var empowerLogin: String = "https://portal.example:8812/front/login"
        private set

    /** 短信验证 */
    var sendAuthNum: String = "https://portal.example:8812/front/login/sendAuthNum"
        private set

    /** 一键登录 */
    var oneClickLogin: String = "https://portal.example:8812/front/login/oneClickLogin"
        private set

    /** 盾登录 */
    var dunOneClickLogin: String = "https://portal.example:8812/front/login/dunOneClickLogin"
        private set

    /** 获取APP登录用户信息 */
    var getInfo: String = "https://portal.example:8812/learn/user/getInfo"
        private set

    /** 文件上传 */
    var uploadDocument: String = "https://portal.example:8812/pm/document/uploadDocument"
        private set

    /** 版本更新 */
    var selectVersion: String = "https://portal.example:8812/business/version/selectVersion"
        private set

    /** 头像上传 */
    var uploadAvatar: String = "https://portal.example:8812/learn/user/uploadAvatar"
        private set

    /** 文件上传 */
    var uploadTradingFloorFile: String = "https://portal.example:8812/knowledge/uploadTradingFloorFiles"
        private set

    /** 视频上传 */
    var uploadVideo: String = "https://portal.example:8812/business/video/upload"
        private set

    /** 视频上传 */
    var uploadImgYs: String = "https://portal.example:8812/common/compressionVideo"
        private set

    /**  我的草稿箱*/
    var findDraftNumByUserId: String = "https://portal.example:8812/learn/draft/findDraftNumByUserId"
        private set

    /**  浏览总量*/
    var finCount: String = "https://portal.example:8812/business/browsing/count"
        private set

    /**  收藏总量*/
    var collectionQuantity: String = "https://portal.example:8812/knowledge/collectionQuantity"
        private set

    /**  推送 友盟的 device_token 更新(根据userId)*/
    var upushDeviceToken: String = "https://portal.example:8812/knowledge/upushDeviceToekn"
        private set

    /** 通讯录列表 */
    var getPhoneList: String = "https://portal.example:8812/learn/user/list"
        private set

    /**  用户树形展示*/
    var deptUser: String = "https://portal.example:8812/learn/user/deptUser"
        private set

    /**  获取APP开启用户信息*/
    var getInfoStart: String = "https://portal.example:8812/front/noLogin/start/getInfo"
        private set

    /**  获取APP消息信息列表*/
    var getHomeBannerList: String = "https://portal.example:8812/banner/getHomeBannerList"
        private set

    /**  签名汇总*/
    var getSignTotal: String = "https://portal.example:8812/learn/signTotal/info"
        private set

    /**  获取OA token*/
    var getOaToken: String = "https://portal.example:8812/Oa/getOaToken"
        private set

    /**  获取待办数量*/
    var findBacklogNumber: String = "https://portal.example:8812/Oa/findBacklogNumber"
        private set

    /**  *查询用户签到日历 */
    var getLearnSignCalendar: String = "https://portal.example:8812/learn/sign/getLearnSignCalendar"
        private set

    /**  我的问答 */
    var findMyWriteNumber: String = "https://portal.example:8812/learn/questions/findMyWriteNumber"
        private set

    /**  添加签到 */
    var signAdd: String = "https://portal.example:8812/learn/sign/add"
        private set

    /**  签到分类 */
    var signTypeList: String = "https://portal.example:8812/sign/type/list"
        /**
         * Unlike signAdd, getSignInfo and the other sign endpoints, this path has no /learn
         * prefix.
         */
        private set

    /**  获取签到信息 */
    var getSignInfo: String = "https://portal.example:8812/learn/sign/info"
        private set

    /**  排行 */
    var findRankingPage: String = "https://portal.example:8812/learn/sign/findRankingPage"
        private set

    /**  排行 */
    var ranking: String = "https://portal.example:443/#/my-ranking?active=2"
        /**
         * Same route as daywork; only the active query value differs (2 here, 1 for daywork).
         */
        private set

    /**  待我审 */
    var todo: String = "https://portal.example:443/#/My-todo"
        private set

    /**  消息 */
    var news: String = "https://portal.example:443/#/My-news"
        private set

    /**  爱截图*/
    var collect1: String = "https://portal.example:443/#/my-collect?active=1"
        private set

    /**  收藏*/
    var collect0: String = "https://portal.example:443/#/my-collect?active=0"
        /**
         * Same route as collect1; only the active query value differs (0 here, 1 there).
         */
        private set

    /**  我的班级*/
    var classes: String = "https://portal.example:443/#/My-class"
        private set

    /**  学习材料*/
    var test: String = "https://portal.example:443/#/My-test"
        private set

    /**  小测验*/
    var exercises: String = "https://portal.example:443/#/exercises"
        private set

    /**  领导风采*/
    var home: String = "https://portal.example:443/#/home"
        private set

    /**  考试统计*/
    var examStatistics: String = "https://portal.example:443/#/examStatistics"
        private set

    /**  发起考试*/
    var publishQuiz: String = "https://portal.example:443/#/publishQuiz"
        private set

    /**  待参与的考试*/
    var quizList: String = "https://portal.example:443/#/quizList"
        private set

    /**  草稿箱*/
    var draftBox: String = "https://portal.example:443/#/draftBox"
        private set

    /**  分享*/
    var submit: String = "https://portal.example:443/#/share-submit"
        private set

    /**  金点子*/
    var publishIdea: String = "https://portal.example:443/#/publishIdea"
        private set

    /**  我的金点子*/
    var myCreation: String = "https://portal.example:443/#/myCreation?active="
        /**
         * The value after active= is left empty in the string itself, so whoever uses it has to
         * append one. Used as is, the page receives an empty active parameter.
         */
        private set

    /**  我的感兴趣*/
    var interest: String = "https://portal.example:443/#/my-interest"
        private set

    /**  我的浏览*/
    var browse: String = "https://portal.example:443/#/my-browse"
        private set

    /**  倾听夫子之遗风*/
    var publishVideo: String = "https://portal.example:443/#/publishVideo"
        private set

    /**  日榜*/
    var daywork: String = "https://portal.example:443/#/my-ranking?active=1"
        private set

    /**  积分规则*/
    var integrationRule: String = "https://portal.example:443/#/integrationRule"
        private set

    /**  积分商城*/
    var integral: String = "https://portal.example:443/#/integral"
        private set

    /**   购买新增话费充值卡(代客) */
    var businessorder: String = "https://portal.example:8812/business/recharge/add"
        private set

    /**   历史资费*/
    var businessorderselectPage: String = "https://portal.example:8812/business/recharge/selectPage"
        private set

    /**   话费充值订单详情*/
    var businessorderinfo: String = "https://portal.example:8812/business/recharge/info"
        private set

    /**   查询手机归属地信息*/
    var findMobileBelonging: String = "https://portal.example:8812/business/recharge/findMobileBelonging"
        private set

    /**  余额验证*/
    var verifyRecharge: String = "https://portal.example:8812/business/recharge/verifyRecharge"
        private set

    /** 手机号码优惠利表*/
    var getPhoneBillDiscount: String = "https://portal.example:8812/business/recharge/getPhoneBillDiscount"
        private set

    /** 初始化界面*/
    var powerSelectPage: String = "https://portal.example:8812/rest/power/selectPage"
        private set

    /** 添加用电户号信息*/
    var powerAdd: String = "https://portal.example:8812/rest/power/add"
        private set

    /** 解除绑定*/
    var powerdelete: String = "https://portal.example:8812/rest/power/delete"
        private set

    /**  首页显示(主户号)*/
    var powerIsDefault: String = "https://portal.example:8812/rest/power/isDefault"
        private set

    /** 获取所有 省区*/
    var getProvinceRegion: String = "https://portal.example:8812/weather/getProvinceRegion"
        private set

    /** 已绑定的户号*/
    var powerRest: String = "https://portal.example:8812/rest/power"
        /**
         * This is the bare /rest/power path that powerSelectPage, powerAdd, powerdelete and
         * powerIsDefault each extend with one more segment.
         */
        private set

    /**  *获取金额*/
    var selectAmount: String = "https://portal.example:8812/business/powerOrder/selectAmount"
        private set

    /** 客户添加订单*/
    var powerOrder: String = "https://portal.example:8812/business/powerOrder"
        private set

    /**   历史用电户号 */
    var powerOrderSelectPage: String = "https://portal.example:8812/business/powerOrder/selectPage"
        private set

    /**   卡号列表 */
    var getCardNumList: String = "https://portal.example:8812/business/powerOrder/getCardNumList"
        private set

    /**   订单详情*/
    var powerOrderInfo: String = "https://portal.example:8812/business/powerOrder/info"
        private set

    /**   删除记录*/
    var powerOrderDeL: String = "https://portal.example:8812/business/powerOrder"
        /**
         * Holds exactly the same string as powerOrder. The two differ only by property name, so
         * anything that treats them differently must do so outside this object.
         */
        private set

    /**  获取app底图图片信息*/
    var selectList: String = "https://portal.example:8812/app/logo/selectList"
        private set

    /**
     * Declared after every property, so it runs after all their initializers during the object's
     * one-time initialization and overwrites each of them. Editing a literal above has no effect
     * unless the matching line here changes too.
     */
    init {
        // The two roots are assigned first because every template below reads their current value
        // at the moment its line runs. A derived line placed above these would still see the
        // initializer's string, which is currently identical.
        baseUrl = "https://portal.example:8812"
        webUrl = "https://portal.example:443/#"
        empowerLogin = "$baseUrl/front/login"

        /** 短信验证 */
        sendAuthNum = "$baseUrl/front/login/sendAuthNum"
        /** 一键登录 */
        oneClickLogin = "$baseUrl/front/login/oneClickLogin"
        /** 盾登录 */
        dunOneClickLogin = "$baseUrl/front/login/dunOneClickLogin"
        /** 获取APP登录用户信息 */
        getInfo = "$baseUrl/learn/user/getInfo"
        /** 文件上传 */
        uploadDocument = "$baseUrl/pm/document/uploadDocument"
        /** 版本更新 */
        selectVersion = "$baseUrl/business/version/selectVersion"
        /** 头像上传 */
        uploadAvatar = "$baseUrl/learn/user/uploadAvatar"
        /** 文件上传 */
        uploadTradingFloorFile = "$baseUrl/knowledge/uploadTradingFloorFiles"
        /** 视频上传 */
        uploadVideo = "$baseUrl/business/video/upload"

        /** 视频上传 */
        uploadImgYs = "$baseUrl/common/compressionVideo"

        /**  我的草稿箱*/
        findDraftNumByUserId = "$baseUrl/learn/draft/findDraftNumByUserId"

        /**  浏览总量*/
        finCount = "$baseUrl/business/browsing/count"

        /**  收藏总量*/
        collectionQuantity = "$baseUrl/knowledge/collectionQuantity"

        /**  推送 友盟的 device_token 更新(根据userId)*/
        upushDeviceToken = "$baseUrl/knowledge/upushDeviceToekn"

        /** 通讯录列表 */
        getPhoneList = "$baseUrl/learn/user/list"
        /**   用户树形展示*/
        deptUser = "$baseUrl/learn/user/deptUser"

        /**  获取APP开启用户信息*/
        getInfoStart = "$baseUrl/front/noLogin/start/getInfo"
        /**  获取APP消息信息列表*/
        getHomeBannerList = "$baseUrl/banner/getHomeBannerList"
        /**  签名汇总*/
        getSignTotal = "$baseUrl/learn/signTotal/info"
        /**  获取OA token*/
        getOaToken = "$baseUrl/Oa/getOaToken"
        /**  获取待办数量*/
        findBacklogNumber = "$baseUrl/Oa/findBacklogNumber"
        /**  *查询用户签到日历 */
        getLearnSignCalendar = "$baseUrl/learn/sign/getLearnSignCalendar"
        /**  我的问答 */
        findMyWriteNumber = "$baseUrl/learn/questions/findMyWriteNumber"
        /**  添加签到 */
        signAdd = "$baseUrl/learn/sign/add"
        /**  签到分类 */
        signTypeList = "$baseUrl/sign/type/list"
        /**  获取签到信息 */
        getSignInfo = "$baseUrl/learn/sign/info"
        /**  排行 */
        findRankingPage = "$baseUrl/learn/sign/findRankingPage"

        /**  排行 */
        ranking = "$webUrl/my-ranking?active=2"
        /**  待我审 */
        todo = "$webUrl/My-todo"
        /**  消息 */
        news = "$webUrl/My-news"
        /**  爱截图*/
        collect1 = "$webUrl/my-collect?active=1"
        /**  收藏*/
        collect0 = "$webUrl/my-collect?active=0"
        /**  我的班级*/
        classes = "$webUrl/My-class"
        /**  学习材料*/
        test = "$webUrl/My-test"

        /**  小测验*/
        exercises = "$webUrl/exercises"
        /**  领导风采*/
        home = "$webUrl/home"
        /**  考试统计*/
        examStatistics = "$webUrl/examStatistics"
        /**  发起考试*/
        publishQuiz = "$webUrl/publishQuiz"
        /**  待参与的考试*/
        quizList = "$webUrl/quizList"

        /**  草稿箱*/
        draftBox = "$webUrl/draftBox"
        /**  分享*/
        submit = "$webUrl/share-submit"
        /**  金点子*/
        publishIdea = "$webUrl/publishIdea"
        /**  我的金点子*/
        myCreation = "$webUrl/myCreation?active="
        /**  我的感兴趣*/
        interest = "$webUrl/my-interest"
        /**  我的浏览*/
        browse = "$webUrl/my-browse"
        /**  倾听夫子之遗风*/
        publishVideo = "$webUrl/publishVideo"

        /**  日榜*/
        daywork = "$webUrl/my-ranking?active=1"
        /**  积分规则*/
        integrationRule = "$webUrl/integrationRule"
        /**  积分商城*/
        integral = "$webUrl/integral"
        // From here on, the phone recharge endpoints share the /business/recharge path, and the
        // power account and power order endpoints follow under /rest/power and
        // /business/powerOrder.
        businessorder = "$baseUrl/business/recharge/add"
        /**   历史资费*/
        businessorderselectPage = "$baseUrl/business/recharge/selectPage"
        /**   话费充值订单详情*/
        businessorderinfo = "$baseUrl/business/recharge/info"
        /**   查询手机归属地信息*/
        findMobileBelonging = "$baseUrl/business/recharge/findMobileBelonging"
        /**  余额验证*/
        verifyRecharge = "$baseUrl/business/recharge/verifyRecharge"
        /** 手机号码优惠利表*/
        getPhoneBillDiscount = "$baseUrl/business/recharge/getPhoneBillDiscount"
        /** 初始化界面*/
        powerSelectPage = "$baseUrl/rest/power/selectPage"
        /** 添加用电户号信息*/
        powerAdd = "$baseUrl/rest/power/add"
        /** 解除绑定*/
        powerdelete = "$baseUrl/rest/power/delete"

        /**  首页显示(主户号)*/
        powerIsDefault = "$baseUrl/rest/power/isDefault"
        /** 获取所有 省区*/
        getProvinceRegion = "$baseUrl/weather/getProvinceRegion"

        /** 已绑定的户号*/
        powerRest = "$baseUrl/rest/power"

        /**  *获取金额*/
        selectAmount = "$baseUrl/business/powerOrder/selectAmount"

        /** 客户添加订单*/
        powerOrder = "$baseUrl/business/powerOrder"

        /**   历史用电户号 */
        powerOrderSelectPage = "$baseUrl/business/powerOrder/selectPage"

        /**   卡号列表 */
        getCardNumList = "$baseUrl/business/powerOrder/getCardNumList"

        /**   订单详情*/
        powerOrderInfo = "$baseUrl/business/powerOrder/info"

        /**   删除记录*/
        powerOrderDeL = "$baseUrl/business/powerOrder"

        /**  获取app底图图片信息*/
        selectList = "$baseUrl/app/logo/selectList"
    }

    /** 应用自己的网页（webUrl 的来源：协议、主机和端口；WebView 报告的地址省略默认端口）：只有它们能用 JS 桥接的令牌、退出和上传 */
    fun isAppUrl(url: String?): Boolean {
        // A null url becomes "", which HttpUrl.parse rejects, so null returns false. HttpUrl.parse
        // also returns null for anything that is not a well-formed http or https URL, so
        // "about:blank" or a file: URL returns false here as well.
        val page = HttpUrl.parse(url ?: "") ?: return false
        // webUrl is parsed again on every call. The !! throws NullPointerException if webUrl ever
        // holds something HttpUrl cannot parse.
        val app = HttpUrl.parse(webUrl)!!
        return page.scheme() == app.scheme() && page.host() == app.host() && page.port() == app.port()
    }
}
