/*
 * Central holder of process-wide settings: login flags and credentials kept in mutable static
 * fields, and a long list of server endpoint strings, each built by appending a path to httpurl.
 * Callers append their query values after the trailing '=' of these prefixes. loginUrl assembles
 * the login request, the only one here that URL-encodes its parameters.
 */
package com.landetro.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppConfig { 
	/**
	 * Shared static state that starts as false and empty strings; the last write wins, and values
	 * stay until the process ends or something resets them.
	 */
	public static boolean login=false;
	public static boolean login2=false;
	public static String name="";
	public static String password="";
	/**
	 * Read once from the system property httpurl when the class initializes, falling back to the
	 * example host. Every endpoint below is concatenated from this value at that same moment, so
	 * assigning httpurl later leaves the already built strings on the old base.
	 */
	public static String httpurl=System.getProperty("httpurl", "http://www.app-server.example");
	/**
	 * Prefixes ending in '=' are incomplete URLs that callers finish themselves: getRegisterexist
	 * + "bob" gives httpurl + "/api/UsersApi/?registerName=bob", and any escaping of the appended
	 * value is up to the caller.
	 */
	public static String getRegisterexist=httpurl+"/api/UsersApi/?registerName=";
	public static String getRegister=httpurl+"/api/UsersApi";
	public static String getRegister2=httpurl+"/api/MessagesService?mobilenumber=";
	public static String getfindword=httpurl+"/api/UsersEditApi";
	public static String getEditUser=httpurl+"/api/UsersInfoApi";
	public static String getChooseSchool=httpurl+"/api/UsersInfoApi?areaList=";
	public static String getChooseSchool2=httpurl+"/api/UsersApi?sccList=";
	public static String getsaveCollege=httpurl+"/api/UsersApi?fatherid=";
	public static String getsaveImageHeader=httpurl+"/api/UsersEditApi?username=";
	public static String getChooseUInfoMajor=httpurl+"/api/UsersEditApi?majorList=";
	public static String getAreaCode=httpurl+"/api/UsersApi?schoolid=";
	public static String loginstr2=httpurl+"/api/UsersApi/?NUserName=";
	public static String getFansList=httpurl+"/api/UsersEditApi/getFansList/?FPageSize=";
	public static String getIdolsList=httpurl+"/api/UsersEditApi/getIdolList/?IPageSize=";
    public static String getJournalSingle=httpurl+"/api/JournalApi?id=";
	public static String getJournalliststr=httpurl+"/api/JournalApi";
	public static String getJournalliststr2=httpurl+"/api/JournalApi/JournalsEntityMobileList?getjlistparam=";
	public static String getJournalliststr3=httpurl+"/api/JournalApi/?getjlistparam=";
	public static String getJournalliststr6=httpurl+"/api/JournalApi/?ngetjliststr=";
	public static String getAnalysisOnTime=httpurl+"/api/JournalApi/getAnalysisOnTime?SCCId=";
	public static String getTeaAnalysis=httpurl+"/api/UsersApi/getTeaAnalysis?teausername=";
	public static String getTeaEfficiency=httpurl+"/api/UsersApi/getTeaEfficiency?tename=";
	public static String getTeaAnalysisOnTime=httpurl+"/api/JournalApi/getTeaAnalysisOnTime?TSCCId=-1&tusername=";
	public static String getJournalliststr7=httpurl+"/api/JournalOpApi/?PageSize=";
	public static String getUserinfo=httpurl+"/api/UsersApi/?TUserName=";
	public static String getRecruitList=httpurl+"/api/UsersApi/getRecruitList/?PageSize=";
	public static String getRecruitInfo=httpurl+"/api/UsersApi/getRecruitInfo/?RecruitId=";
	public static String getUserAnalysis=httpurl+"/api/UsersApi/getUserAnalysis?ausername=";
	public static String getProjectliststr=httpurl+"/api/ProjectApi";
	public static String getTeaStuList=httpurl+"/api/UsersEditApi/getTeaStuList/?PageSize=";
	public static String getTeaStuList2=httpurl+"/api/UsersEditApi/?TPageSize=";
	public static String getFriendList=httpurl+"/api/UsersEditApi/getFriendList/?PageSize=";
	/**
	 * delTeaStuList, addfriends and chooseClassStudent are equal strings, so editing one path
	 * leaves the other two unchanged.
	 */
	public static String delTeaStuList=httpurl+"/api/UsersEditApi?DUserId=";
	/**
	 * Page size is fixed at 15 here (10 in getProjectList), so callers append only the page
	 * number.
	 */
	public static String getModellist=httpurl+"/api/JournalApi/getModellist/?PageSize=15&PageNo=";
	public static String getProjectList=httpurl+"/api/ProjectApi/getProjectList/?PageSize=10&PageNo=";
	public static String getModellistTJ=httpurl+"/api/JournalApi/?RemarkId=0&Remark=";
	public static String getUserlist=httpurl+"/api/UsersApi/getUserlist/?PageSize=";
	public static String addfriends=httpurl+"/api/UsersEditApi?DUserId=";
	public static String getLoginInfo=httpurl+"/api/UsersApi/getUserinfo/?LoginName=";
	public static String getLoginInfo2=httpurl+"/api/UsersApi/getUserPrjInfo/?username=";
	public static String getLoginInfo3=httpurl+"/api/UsersApi/?JUser=";
	public static String getUserAnaList=httpurl+"/api/UsersApi/getUserAnaList/?user=";
	public static String getJournalstr3=httpurl+"/api/JournalApi/";
	public static String getJournalstr4=httpurl+"/api/UsersApi/getTeainfo/?TeaName=";
	public static String getMessagesFixed=httpurl+"/api/UsersApi/getMessagesFixed/?Jcount=";
	public static String getTopJList=httpurl+"/api/JournalApi/getTopJList/?count=5&&isexcellent=1";
	public static String getJournalliststr4=httpurl+"/api/JournalOpApi/?opid=";
	public static String getJournalliststr5=httpurl+"/api/JournalOpApi?detailId=";
	public static String getTeaClassid=httpurl+"/api/UsersApi/getTeaClassid/?tinfoId=";
	public static String getClassStudent=httpurl+"/api/UsersApi/getClassStudent/?PageSize=";
	public static String getRemarklist=httpurl+"/api/JournalOpApi/getJournalRemark/?JOJID=";
	public static String getJournalRemarkList=httpurl+"/api/JournalOpApi/getJournalRemarkList/?LJOJID=";
	public static String chooseClassStudent=httpurl+"/api/UsersEditApi?DUserId=";
	public static String getJournallistTJ=httpurl+"/api/JournalOpApi";
	/**
	 * The s_ variants put s_ in front of the file name that callers append; the variants without
	 * it point at the plain folder.
	 */
	public static String TPFJstr=httpurl+"/UserUpload/s_";//图片提取字符串
	public static String TPFJstr2=httpurl+"/UserUpload/";//图片提取字符串
	public static String SPFJstr=httpurl+"/VideoFile/s_";//视频提取字符串
	public static String SPFJstr2=httpurl+"/VideoFile/";//视频提取字符串
	public static String TXstr="h/UserHeadImage/";//图片提取字符串
	public static String TXstr2=httpurl+"/UserHeadImage/s_";

	/** The login request (Login, and the home pages' re-login), with name and password URL-encoded. */
	public static String loginUrl(String userid, String password) {
		try {
			// Each value is encoded separately, so characters like & or = cannot split the query:
			// a password "p&q" is sent as p%26q, and a space in the name becomes +. A null
			// argument is not checked here.
			return loginstr2+URLEncoder.encode(userid, "UTF-8")+"&NUserPass="+URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice;
			// if it were, the caller would receive null.
			e.printStackTrace();
			return null;
		}
	}
	
}
