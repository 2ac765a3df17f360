/*
 * Holds the app's fixed strings: the web service base address, the key names of locally stored
 * login settings, and the endpoint addresses for the server's interfaces. Entries ending in "?" or
 * "=" are prefixes that still need their query value appended.
 */
package cn.ixnovex.e.Constant;

/**
 * 常量数据
 * 
 */
public class Constant {
	// 服务器主参数
	public static final String SERVER = "http://server.example/WebServices/UsersWebService.asmx/";
	// 配置本地的缓存文件名称
	public static final String LOGIN_SET = "login_set";
	/**
	 * Key strings only: what they index is decided by the code that reads and writes with them, so
	 * renaming one makes previously stored values unreachable under the new name.
	 */
	public static final String USERNAME = "username";// 用户名
	public static final String PASSWORD = "password";// 密码
	public static final String IDCARD = "idCard";// 证件号码
	public static final String SESSION = "sessionID";// session
	public static final String STATE = "state";// post非正常状态码
	public static final String IS_LOGIN = "isLogin";// 是否登陆
	public static final String IS_REMEMBER = "isRemember";// 是否记住用户名密码
	public static final String IS_FIRSTSTART = "isFirstStart";// 是否首次开机
	public static final String PORT = "port";
	// 配置WebService地址接口参数
	public static final String URL_LOGIN = "Login";
	/**
	 * Relative method names that fit directly after SERVER, which already ends in a slash.
	 */
	public static final String URL_REG = "MobileUserReg";
	// **********************配置AJAX服务器各个接口地址*********************//
	public static final String host = "http://server.example/api/mobileuser.ashx";
	// 取货页接口地址
	public static final String URL_QUHUO_NEW = "http://server.example/api/scanpick.ashx?";
	// 扫面取货页接口地址
	public static final String URL_SCAN = "http://server.example/api/scancode.ashx?";
	// 获取发放机信息
	public static final String URL_GETDEVICEINFO = "http://server.example/ajax/getmachineinfo.ashx?sn=";
	// 根据证件号码获取可取数量
	public static final String URL_NUM = "http://server.example/api/getonline.ashx?op=getallownum&sfhm=";
	// 根据证件号码获取预约项详细信息
	public static final String URL_ORDER = "http://server.example/api/getonline.ashx?op=getbyidcard&idcard=";
	// 用户预约
	public static final String URL_ORDER_S = "http://server.example/api/getonline.ashx?op=setorder&order=";
	// 获取附近设备定位信息
	public static final String URL_NEARBY = "http://server.example/WebServices/GetInfo.asmx/GetNearbyMachine";
	// 获取咨询信息
	public static final String URL_NEWS = "http://server.example/ajax/news/GetNews.ashx?page=" + Constant.currentpage + "&rows=" + Constant.pagesize + "&type=";
	// 校验是否用户已经激活
	public static final String URL_VALIDATE = "http://server.example/mobile/useraudit.aspx?username=";
	/**
	 * Both paging values are compile-time constants, so URL_NEWS above can use them even though
	 * they are declared later; URL_NEWS ends in "page=1&rows=15&type=", and changing either value
	 * needs recompiling every class that uses URL_NEWS.
	 */
	public static final String currentpage = "1";
	public static final String pagesize = "15";
}
