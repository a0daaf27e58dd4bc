/*
 * Wraps the person-related server endpoints for the contact views. Each method builds a parameter
 * map, takes the endpoint URL from Configuration using the context held by BaseHttpProvider, sends
 * a GET or POST through the inherited request methods, and turns the JSON reply into a model with
 * JSONUtil. Gson TypeTokens carry generic types such as pages and return wrappers. The class keeps
 * no state of its own, so calls are independent and can run in any order. Two methods also write
 * locally: getPersonalSource stores the raw page source in a file, and getPersonPartyBirthInfo
 * caches the returned content through DJCacheUtil.
 */
package com.cydetia.view.contact.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.mobile.esn.model.personInfo.MPersonPlatform;
import com.cydetia.view.app.model.PersonPartyBirthInfo;
import com.cydetia.view.contact.provider.PersonProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.multimage.util.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seeyon.esn.entity.mainpage.MobileMainPage;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonProviderHttpImpl extends BaseHttpProvider implements PersonProvider
{

   /**
    * The context goes to BaseHttpProvider, which exposes it as mContext for every Configuration
    * URL lookup below.
    */
   public PersonProviderHttpImpl(Context context) {
      super(context);
   }

   @Override
   public MPersonComplete find(String personId, String communityId) throws AppException {
      // The arguments are put under the server's keys exactly as given, with no blank check,
      // unlike the party and birth methods further down.
      Map<String, String> params = new HashMap<String, String>();
      params.put("personID", personId);
      params.put("communityID", communityId);
      String url = Configuration.getPersonShow(mContext);
      String result = super.requestGet(url, params);

      // The whole reply is parsed straight into MPersonComplete, with no wrapper object around it.
      return (JSONUtil.parseJSON(result, MPersonComplete.class));
   }

   @Override
   public MPersonCommon findCommon(String personID, String communityID) throws AppException {
      Map<String, String> params = new HashMap<String, String>();
      params.put("personID", personID);
      params.put("communityID", communityID);
      String url = Configuration.getPersonCommon(mContext);
      String result = super.requestGet(url, params);
      return (JSONUtil.parseJSON(result, MPersonCommon.class));
   }

   @Override
   public MPersonBasic findBasic(String personID) throws AppException {
      // Only the person id is sent, because the basic profile takes no community.
      Map<String, String> params = new HashMap<String, String>();
      params.put("personID", personID);
      String url = Configuration.getPersonBasic(mContext);
      String result = super.requestGet(url, params);
      return (JSONUtil.parseJSON(result, MPersonBasic.class));
   }

   @Override
   public MPersonCard current(String access_token) throws AppException {
      Map<String, String> params = new HashMap<String, String>();
      // The token comes from the caller here, while list reads the stored token from
      // AccessTokenKeeper.
      params.put("access_token", access_token);
      String url = Configuration.getPersonCurrent(mContext);
      String result = super.requestGet(url, params);
      return (JSONUtil.parseJSON(result, MPersonCard.class));
   }

   @Override
   public MPageObject<MContactPerson> list(Integer page, Integer count, String orgID,
      String companyID) throws AppException {

      // With no stored access token, list returns null and sends no request, so callers must
      // handle null as well as an empty page.
      if ( StringUtil.isBlank(AccessTokenKeeper.read().getAccess_token())){
         return null;
      }

      Map<String, Object> params = new HashMap<String, Object>();
      params.put("page", page);
      params.put("count", count);
      params.put("orgID", orgID);
      // The companyID argument goes to the server under the key communityID, and the same mapping
      // is used in every later method.
      params.put("communityID", companyID);
      String url = Configuration.getPersonList(mContext);
      String result = super.requestGet(url, params);

      // An anonymous TypeToken subclass keeps the full generic type MPageObject<MContactPerson>,
      // so the parser can build MContactPerson elements; a plain class literal would lose the type
      // argument.
      Type type = new TypeToken<MPageObject<MContactPerson>>()
      {
      }.getType();
      MPageObject<MContactPerson> persons = JSONUtil.parseJSON(result, type);
      return persons;
   }

   @Override
   public List<MPersonAccount> accounts() throws AppException {
      // The map stays empty, so the account list is requested with no parameters of its own.
      Map<String, Object> params = new HashMap<String, Object>();
      String url = Configuration.getPersonAccount(mContext);
      String result = super.requestGet(url, params);

      Type type = new TypeToken<List<MPersonAccount>>()
      {
      }.getType();
      // The reply is a bare JSON array, so it is parsed into a List rather than a page object.
      List<MPersonAccount> accounts = JSONUtil.parseJSON(result, type);
      return accounts;
   }

   @Override
   public MContactPerson findContactPerson(String id, String companyID) throws AppException {
      // Sends no request and returns null for every input.
      return null;
   }

   @Override
   public MPageObject<MContactPerson> search(String companyID, String key, Integer page,
      Integer limit) throws AppException {

      Map<String, Object> params = new HashMap<String, Object>();
      params.put("communityID", companyID);
      // The search text goes under the key term, and limit is sent as count, the same page-size
      // key that list uses.
      params.put("term", key);
      params.put("page", page);
      params.put("count", limit);
      String url = Configuration.getSearchPerson(mContext);
      String result = super.requestGet(url, params);

      Type type = new TypeToken<MPageObject<MContactPerson>>()
      {
      }.getType();
      MPageObject<MContactPerson> persons = JSONUtil.parseJSON(result, type);
      return persons;
   }

   @Override
   public MReturnData<Object> addToBlackList(String companyID, String personID) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("communityID", companyID);
      params.put("toPersonID", personID);
      String url = Configuration.addToBlackList(mContext);
      // Changes to the blacklist are sent as POST, while the checks and listings use GET.
      String result = super.requestPost(url, params);
      Type type = new TypeToken<MReturnData<Object>>()
      {
      }.getType();
      // Content is typed as Object, so callers can read the success state but get no typed
      // payload.
      MReturnData<Object> result1 = JSONUtil.parseJSON(result, type);
      return result1;
   }

   @Override
   public MReturnData<Integer> checkInBlackList(String companyID, String personID) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("communityID", companyID);
      params.put("toPersonID", personID);
      String url = Configuration.checkBlackList(mContext);
      // The check reply carries an Integer in its content, and the shown code gives it no meaning.
      String result = super.requestGet(url, params);
      Type type = new TypeToken<MReturnData<Integer>>()
      {
      }.getType();
      MReturnData<Integer> result1 = JSONUtil.parseJSON(result, type);
      return result1;
   }

   @Override
   public void deleteInBlack(String companyID, String personID) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("communityID", companyID);
      params.put("toPersonID", personID);
      String url = Configuration.deleteInBlackList(mContext);
      // The reply is discarded, so this method gives its caller no result.
      super.requestPost(url, params);
   }

   @Override
   public MPageObject<MContactPerson> listBlack(Integer page, Integer limit, String companyID) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("page", page);
      params.put("count", limit);
      params.put("communityID", companyID);
      String url = Configuration.listBlackList(mContext);
      String result = super.requestGet(url, params);
      Type type = new TypeToken<MPageObject<MContactPerson>>()
      {
      }.getType();
      MPageObject<MContactPerson> persons = JSONUtil.parseJSON(result, type);
      return persons;
   }

   @Override
   public MReturnData<Integer> addFriend(String companyID, String personID, String applayContent) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("communityID", companyID);
      params.put("toPersonID", personID);
      // The key applayContent is spelled to match the argument name, and the server expects it
      // exactly as written.
      params.put("applayContent", applayContent);
      String url = Configuration.addFriend(mContext);
      // The friend request reply is parsed into a wrapper with Integer content.
      String result = super.requestPost(url, params);
      Type type = new TypeToken<MReturnData<Integer>>()
      {
      }.getType();
      MReturnData<Integer> result1 = JSONUtil.parseJSON(result, type);
      return result1;
   }

   @Override
   public void deleteFriend(String companyID, String personID) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("communityID", companyID);
      params.put("toPersonID", personID);
      String url = Configuration.deleteFriend(mContext);
      // As with deleteInBlack, the reply is ignored and nothing is returned.
      super.requestPost(url, params);
   }

   @Override
   public MReturnData<String> dealApplyFriend(String notificationID, String companyID, String dealResult) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("communityID", companyID);
      // notificationID is sent as inviteNotificationID, and dealResult is passed through unchanged
      // as a string.
      params.put("inviteNotificationID", notificationID);
      params.put("dealResult", dealResult);
      String url = Configuration.dealApplyFriend(mContext);
      String result = super.requestPost(url, params);

      Type type = new TypeToken<MReturnData<String>>()
      {
      }.getType();
      MReturnData<String> result1 = JSONUtil.parseJSON(result, type);
      return result1;
   }

   @Override
   public MPageObject<MPersonPlatform> getAllPersonInCommunity(Integer page, Integer limit,
      String companyID) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("page", page);
      params.put("count", limit);
      params.put("communityID", companyID);
      String url = Configuration.getAllPersonInCommunity(mContext);
      String result = super.requestGet(url, params);
      // Unlike the contact lists, this page holds MPersonPlatform entries.
      Type type = new TypeToken<MPageObject<MPersonPlatform>>()
      {
      }.getType();
      MPageObject<MPersonPlatform> persons = JSONUtil.parseJSON(result, type);
      return persons;
   }

   @Override
   public MReturnData<Boolean> getIMChatCheck(String key, String companyID) {
      Map<String, Object> params = new HashMap<String, Object>();
      // The key argument is the person id and is sent as toPersonID; the Boolean content of the
      // reply is returned as-is.
      params.put("toPersonID", key);
      params.put("communityID", companyID);
      String url = Configuration.getIMChatCheck(mContext);
      String result = super.requestGet(url, params);
      Type type = new TypeToken<MReturnData<Boolean>>()
      {
      }.getType();
      MReturnData<Boolean> result1 = JSONUtil.parseJSON(result, type);
      return result1;
   }

   /**
    * 获取首页源码并进行相关的初始化操作
    */
   @Override
   public MobileMainPage getPersonalSource(String companyID) {

      // 从服务获取源码
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("communityID", companyID);
      String url = Configuration.getPersonalSource(mContext);
      // The raw reply text is kept, because it is written to disk before it is parsed.
      String result = super.requestGet(url, params);

      // 创建定制化模板缓存文件目录
      File file = new File(Configuration.getPersonalSourceCusDirPath(mContext));
      // mkdir creates only the last path component and its result is ignored, so each parent
      // directory must already exist.
      if (!file.exists())
      {
         file.mkdir();
      }

      // 创建源码缓存文件目录
      File file1 = new File(Configuration.getPersonalSourcePreDirPath(mContext));
      if (!file1.exists())
      {
         // The same check-then-create step is repeated for the source cache directory.
         file1.mkdir();
      }

      // 创建本地源码目录
      File file2 = new File(Configuration.getPersonalSourceDirPath(mContext));
      if (!file2.exists())
      {
         // The local source directory must exist before the source file inside it can be created.
         file2.mkdir();
      }

      // 创建本地源码文件
      File file3 = new File(Configuration.getPersonalSourceFilePath(mContext));
      // Any earlier copy of the source file is deleted first, so it is recreated from this reply
      // alone.
      if (file3.exists()){
         file3.delete();
      }

      try
      {
         // If creation fails, the stack trace is printed and execution still goes on to write and
         // parse the reply.
         file3.createNewFile();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }

      // 存储模板源码到本地
      FileUtil.writeToFile(file3, result);

      // 模板源码对象化,并返回
      Type type = new TypeToken<MobileMainPage>()
      {
      }.getType();
      // Parsing happens after the write, so the stored file holds the text exactly as received,
      // whatever the parser makes of it.
      return JSONUtil.parseJSON(result, type);
   }

   /**
    * 获取个人党组织、出生日期等信息
    */
   @Override
   public MReturnData<PersonPartyBirthInfo> getPersonPartyBirthInfo(String communityID, String personID)
         throws AppException {
      Map<String, Object> params = new HashMap<String, Object>();
      // An empty id is left out of the request instead of being sent blank, and the community id
      // goes under the key companyID, not communityID.
      if (!StringUtil.isEmpty(communityID))
      {
         params.put("companyID", communityID);
      }
      if (!StringUtil.isEmpty(personID))
      {
         params.put("personID", personID);
      }
      String url = Configuration.getPersonPartyBirthInfo(mContext);
      // The reply is a return wrapper whose content carries the party and birth details.
      String result = super.requestGet(url, params);
      Type type = new TypeToken<MReturnData<PersonPartyBirthInfo>>()
      {
      }.getType();
      MReturnData<PersonPartyBirthInfo> personPartyBirthInfo = JSONUtil.parseJSON(result, type);
      // 缓存个人的党组织、出生日期等信息。
      if (personPartyBirthInfo != null && personPartyBirthInfo.isSuccess() && personPartyBirthInfo.getContent() != null)
      {
         // Caching happens only when the reply parsed, reports success and has content, so a
         // failed call leaves any earlier cached value in place.
         PersonPartyBirthInfo pbInfo = personPartyBirthInfo.getContent();
         Gson jsonGson = new Gson();
         // Only the inner content is serialized with Gson, so the cache holds the
         // PersonPartyBirthInfo object and not the MReturnData wrapper.
         String partyBirthInfoStr = jsonGson.toJson(pbInfo);
         if (!StringUtil.isEmpty(partyBirthInfoStr))
         {
            // The JSON string is stored under the key partyBirthInfo, the key other code must use
            // to read it back.
            DJCacheUtil.keep("partyBirthInfo", partyBirthInfoStr);
         }
      }
      // The wrapper is returned whether or not anything was cached.
      return personPartyBirthInfo;
   }

   /**
    * 获取个人党员日期提醒信息
    */
   @Override
   public MReturnData<String> getPersonPartyRecordBirthReminder(String communityID,
         String personID) throws AppException {
      Map<String, Object> params = new HashMap<String, Object>();
      // Empty ids are dropped here in the same way, and the community id again goes under
      // companyID.
      if (!StringUtil.isEmpty(communityID))
      {
         params.put("companyID", communityID);
      }
      if (!StringUtil.isEmpty(personID))
      {
         params.put("personID", personID);
      }

      String url = Configuration.getPersonRecordBirthReminder(mContext);
      String result = super.requestGet(url, params);
      Type type = new TypeToken<MReturnData<String>>()
      {
      }.getType();
      // The reminder comes back as plain String content inside the return wrapper.
      MReturnData<String> personReminderInfo = JSONUtil.parseJSON(result, type);
      return personReminderInfo;
   }

    /**
     * 向服务器发送app登录信息
     */
    @Override
    public Map recordToServerOpenApp(String communityID,String personID){
        Map<String, Object> params = new HashMap<String, Object>();
        // Both ids are put in without checks, unlike the two methods above.
        params.put("communityID", communityID);
        params.put("personID", personID);
        try {
            // Any exception from the request is caught and dropped, so recording an app opening
            // never interrupts the caller.
            super.requestGet(Configuration.getLoginRecordUrl(mContext), params);
        }catch (Exception e){
        }
        // The method returns null in every case, because the server's reply is never read.
        return null;
    }
}
