/*
 * Runs as a started Android service that takes upload requests from Intent extras, records each
 * one in a local upload table and sends it to the server, reporting progress through broadcasts
 * with the action "message", plus "comment" for some successes. onStartCommand switches on the
 * integer extra "messageType": 0 sends a feed, 1 a comment, 2 an instruction and 3 a recommend.
 * When a feed or comment has attached files, they go to the CDN first, and only the CDN success
 * callback submits the item with the returned file IDs. The table row starts at status 1, becomes
 * 3 when the server accepts it and 2 when it does not. Failures from the file upload or the
 * transport usually carry failType 9.
 */
package com.cydetia.view.feed.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.cdn.MCDNFile;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.attach.provider.FileUploadService;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.util.ArrayUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadService extends Service {
	// 创建若干个线程的线程池
	private ExecutorService exec;
	/**
	 * Application context set in onCreate; every callback uses it to read string resources, send
	 * broadcasts and build the DAO, so it must be set before any command runs.
	 */
	private Context mContext;
	/**
	 * Obtained from ServiceFactory in onCreate. It submits feeds and bumps a feed's comment count
	 * after a comment succeeds.
	 */
	private FeedService feedService;
	private UploadDao uploadDao; // 上传数据库存表
	/**
	 * Obtained from ServiceFactory in onCreate. It submits comments, instructions and recommends.
	 */
	private CommentService commentService;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service with startService-style
		// intents; binding to it gives no interface.
		return null;
	}

	@Override
	public void onCreate() {
		// The pool of ten threads is created here and shut down in onDestroy.
		exec = Executors.newFixedThreadPool(10);
		// All collaborators are built before super.onCreate. Android calls onCreate before the
		// first onStartCommand, so every branch below can rely on these fields being non-null.
		mContext = this.getApplicationContext();
		feedService = ServiceFactory.getFeedService(mContext);
		uploadDao = new UploadDao(mContext);
		commentService = ServiceFactory.getCommentService(mContext);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is possible when the system restarts a sticky service. The whole switch is
		// then skipped and only the base return value is produced.
		if (intent != null) {
			// A missing extra yields -1, which falls into the default branch and does nothing.
			int messageType = intent.getIntExtra("messageType", -1);
			DJCacheUtil.readToken();

			switch (messageType) {
			case 0:
				// If the extra is absent the cast yields null, and this branch then writes no row
				// and sends no broadcast at all. The comment branch differs: it still broadcasts
				// its queued message.
				final UploadFeedBean mUploadFeedBean = (UploadFeedBean) intent.getSerializableExtra("uploadFeedBean");
				// A non-blank "resend" extra only changes the broadcast type to
				// "message_in_resending". The upload itself runs exactly as for a first send.
				String resend = intent.getStringExtra("resend");
				if (mUploadFeedBean != null) {
					// Status 1 marks the row as sending. The later updateToUpload calls move it to
					// 3 when the server accepts it or to 2 on any failure, so a row left at 1 never got a
					// callback.
					uploadDao.insertToUpload(mUploadFeedBean.userID, ObjUtil.convertFeedToUpload(mUploadFeedBean), 1); // 发送中
					// This first broadcast tells receivers the feed entered the queue. Receivers
					// tell feeds apart by the "feedID" extra and read the state from "type".
					final Intent msgIntent = new Intent();
					msgIntent.setAction("message");
					msgIntent.putExtra("feedID", mUploadFeedBean.feedID);
					msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);

					if (!StringUtil.isBlank(resend)) {
						msgIntent.putExtra("type", "message_in_resending");
					} else {
						msgIntent.putExtra("type", "message_in_sending");
					}

					msgIntent.putExtra("msg", mContext.getResources().getString(R.string.upload_to_queue));
					mContext.sendBroadcast(msgIntent);

					// 上传图片
					if (mUploadFeedBean.fileList != null && mUploadFeedBean.fileList.size() != 0) {
						FileUploadService fileUploadService = new FileUploadService(mContext);
						final UploadFileList<FileBean> uploadFileList = ArrayUtil.copy(mUploadFeedBean.fileList);
						// The uploader reports through one of four callbacks. Only onSuccess
						// continues to insertFeed, and each of the three failure callbacks marks
						// the row 2 with failType 9 and broadcasts "message_send_fail".
						fileUploadService.uploadFileToCDN(mUploadFeedBean.communityID, mUploadFeedBean.from,
								uploadFileList, new IFileUploadCallback() {

									@Override
									public void onSuccess(UploadFileList<FileBean> list, boolean paramBoolean) {
										// The UploadFileList is cast through Object so it can be
										// walked as a List<FileBean>. That cast only succeeds
										// because the same object is also an UploadFileList, which
										// must therefore implement List.
										Object data = list;
										@SuppressWarnings("unchecked")
										List<FileBean> fileList = (List<FileBean>) data;
										// This map stays null unless an info-type "13" image with
										// a subFileType other than 2 is present, and insertFeed
										// receives null in that case.
										Map<String, String> pics = null; // cdn
										List<MCDNFile> cdnFiles = new ArrayList<MCDNFile>();

										// Builds one MCDNFile for each file of type 1, 2 or 3, in
										// list order. Files of any other type are left out of
										// cdnFiles.
										for (int i = 0; i < fileList.size(); i++) {
											FileBean fileBean = fileList.get(i);
											// 封装cdn文件信息
											if (fileBean.fileType == 1) {
												// For info type "13", every image is listed in
												// cdnFiles. An image with subFileType 2 also becomes
												// the text's cover and skips the map. Example: a
												// cover image and one with occupyKey "k1" give two
												// cdnFiles entries, the cover ID, and pics = {k1:
												// its fileID}.
												if ("13".equals(mUploadFeedBean.feed.getInfoType())) {
													MCDNFile cdnFile = new MCDNFile();
													cdnFile.setEtag(fileBean.fileID);
													cdnFile.setPath(fileBean.key);
													// The size comes from the local file, and
													// File.length returns 0 if that path no longer
													// exists.
													File file = new File(fileBean.filePath);
													cdnFile.setFileName(file.getName());
													cdnFile.setFileSize(file.length());
													cdnFile.setFileLength(fileBean.audioLength);
													cdnFile.setFileType(1);
													cdnFiles.add(cdnFile);

													// The continue comes after cdnFiles.add, so a cover
													// image is still sent as an attachment; it only
													// stays out of the pics map.
													if (2 == fileBean.subFileType) {
														// 微问答封面
														mUploadFeedBean.feed.getText().setCoverPicID(fileBean.fileID);

														continue;
													}

													if (pics == null) {
														pics = new HashMap<String, String>();
													}
													// Keys are occupyKey values; if two images share one
													// key, the later fileID replaces the earlier.
													pics.put(fileBean.occupyKey, fileBean.fileID);
												} else {
													// For any other info type, images go only into
													// cdnFiles, and pics stays null.
													MCDNFile cdnFile = new MCDNFile();
													cdnFile.setEtag(fileBean.fileID);
													cdnFile.setPath(fileBean.key);
													File file = new File(fileBean.filePath);
													cdnFile.setFileLength(fileBean.audioLength);
													cdnFile.setFileName(file.getName());
													cdnFile.setFileSize(file.length());
													cdnFile.setFileType(1);
													cdnFiles.add(cdnFile);
												}

											} else if (fileBean.fileType == 2) {
												// 语音
												MCDNFile cdnFile = new MCDNFile();
												cdnFile.setEtag(fileBean.fileID);
												cdnFile.setPath(fileBean.key);
												File file = new File(fileBean.filePath);
												StringBuilder fileName = new StringBuilder();
												// Only names ending in "amr" or "mp3" (what the
												// recorder writes) get a name: the part before the
												// last dot plus ".mp3", so "rec.amr" is sent as
												// "rec.mp3". Any other extension leaves the name
												// empty. The size is still that of the local file.
												if (file.getName().endsWith("amr") || file.getName().endsWith("mp3")) {
													String su = file.getName().substring(0,
															file.getName().lastIndexOf("."));
													fileName.append(su + ".mp3");
												}
												cdnFile.setFileLength(fileBean.audioLength);
												cdnFile.setFileName(fileName.toString());
												cdnFile.setFileSize(file.length());
												// Type 2 and type 3 entries are built the same way
												// and differ only in the file type recorded here.
												cdnFile.setFileType(2);
												cdnFiles.add(cdnFile);
											} else if (fileBean.fileType == 3) {
												MCDNFile cdnFile = new MCDNFile();
												cdnFile.setEtag(fileBean.fileID);
												cdnFile.setPath(fileBean.key);
												File file = new File(fileBean.filePath);
												StringBuilder soundName = new StringBuilder();
												// Same naming rule as for type 2: a name with
												// another extension is sent empty.
												if (file.getName().endsWith("amr") || file.getName().endsWith("mp3")) {
													String su = file.getName().substring(0,
															file.getName().lastIndexOf("."));
													soundName.append(su + ".mp3");
												}
												cdnFile.setFileLength(fileBean.audioLength);
												cdnFile.setFileName(soundName.toString());
												cdnFile.setFileSize(file.length());
												cdnFile.setFileType(3);
												cdnFiles.add(cdnFile);
											}
										}
										// For info type "13" the attachment list and gateway are
										// stored on the feed's text object, otherwise on the feed
										// itself. The gateway is set only when the upload result
										// carries a token.
										if ("13".equals(mUploadFeedBean.feed.getInfoType())) {
											mUploadFeedBean.feed.getText().setCdnAtts(cdnFiles);
											if (list.getCdnUploadToken() != null) {
												mUploadFeedBean.feed.getText().setCdnGateway(
														list.getCdnUploadToken().getCdnGateway());
											}
										} else {
											mUploadFeedBean.feed.setCdnAtts(cdnFiles);
											if (list.getCdnUploadToken() != null) {
												mUploadFeedBean.feed
														.setCdnGateway(list.getCdnUploadToken().getCdnGateway());
											}
										}

										// 上传微动态
										feedService.insertFeed(mUploadFeedBean.smsID, mUploadFeedBean.sendWeixin,
												mUploadFeedBean.feed, mUploadFeedBean.communityID,
												mUploadFeedBean.atPersons, mUploadFeedBean.persons,
												mUploadFeedBean.groups, mUploadFeedBean.categories,
												mUploadFeedBean.topicPresetID, pics, mUploadFeedBean.sendNotice,
												new DataCallbackHandler<Void, Void, MReturnObject>() {

													// Runs after insertFeed answers. A null result and a
													// result whose isSuccess is false both take the
													// failure path.
													@Override
													public void onSuccess(MReturnObject obj) {
														super.onSuccess(obj);
														Intent msgIntent = new Intent();
														msgIntent.setAction("message");

														// Status 3 means the server accepted it and 2 means it
														// did not. failType takes the server's value on
														// success and stays 0 otherwise.
														int sendStatus = 0;
														int failType = 0;
														// On this path a failed response keeps failType 0.
														// The no-file path below sets 9 in the same case.
														if (obj != null && obj.isSuccess()) {
															sendStatus = 3;
															MReturnObject returnObj = (MReturnObject) obj;
															msgIntent.putExtra("msg", returnObj.getMessage());
															msgIntent.putExtra("type", "feed_message_send_success");
															failType = returnObj.getFailType();
															// After the server accepts the feed, each local
															// image is moved to the download cache path for its
															// fileID, and local audio files of types 2 and 3 are
															// deleted. Any exception is only printed, so the
															// broadcast and the DB update still happen.
															try {
																for (FileBean fileBean : fileList) {
																	if (fileBean.fileType == 1) {
																		// 缓存原图
																		String path = FileUtil.findDownloadPictureOrig(fileBean.fileID);
																		FileUtil.moveFile(fileBean.filePath, path);
																	} else if (fileBean.fileType == 2) {
																		File file = new File(fileBean.filePath);
																		file.delete();
																	} else if (fileBean.fileType == 3) {
																		File file = new File(fileBean.filePath);
																		file.delete();
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else {
															sendStatus = 2;
															msgIntent.putExtra("msg",
																	mContext.getResources().getString(
																			R.string.upload_already_queue));
															msgIntent.putExtra("type", "message_send_fail");
														}
														// Added after the if so that success and failure
														// broadcasts both carry the bean and the feed ID.
														msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
														msgIntent.putExtra("feedID", mUploadFeedBean.feedID);
														mContext.sendBroadcast(msgIntent);

														// The row is rewritten from the bean after the
														// broadcast, with the status and failType chosen
														// above.
														uploadDao.updateToUpload(mUploadFeedBean.userID,
																ObjUtil.convertFeedToUpload(mUploadFeedBean),
																sendStatus, failType);
													}

													// Here the table is updated before the broadcast,
													// and unlike onSuccess the intent carries no
													// "feedID" extra.
													@Override
													public void onError(AppException exception) {
														super.onError(exception);

														Intent msgIntent = new Intent();

														msgIntent.setAction("message");
														msgIntent.putExtra("msg", mContext.getResources().getString(
																R.string.upload_already_queue));
														msgIntent.putExtra("type", "message_send_fail");
														msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
														int sendStatus = 2;
														int failType = 9;
														uploadDao.updateToUpload(mUploadFeedBean.userID,
																ObjUtil.convertFeedToUpload(mUploadFeedBean),
																sendStatus, failType);
														mContext.sendBroadcast(msgIntent);
													}
												});
									}

									@Override
									public void onUploadError(UploadFileList<FileBean> list, Object obj,
											boolean paramBoolean) {
										// The error object may be an Exception, whose stack trace
										// is printed, or an MError, whose message is logged;
										// anything else is not logged. The row and broadcast are
										// the same in every case.
										int sendStatus = 2;
										int failType = 9;
										uploadDao.updateToUpload(mUploadFeedBean.userID,
												ObjUtil.convertFeedToUpload(mUploadFeedBean), sendStatus, failType);
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										if (obj instanceof Exception) {
											Exception errorVo = ((Exception) obj);
											errorVo.printStackTrace();
										} else if (obj instanceof MError) {
											Logger.E("UploadService", ((MError) obj).getErrorMessage());
										}
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
										mContext.sendBroadcast(msgIntent);
									}

									@Override
									public void onNoNetwork(UploadFileList<FileBean> list, String type,
											boolean paramBoolean) {
										// 插入到数据库（更改发送状态）
										int sendStatus = 2;
										int failType = 9;
										// The update's boolean result is only printed to standard
										// output, and the broadcast goes out whether it is true or
										// false.
										boolean isSuccess = uploadDao.updateToUpload(mUploadFeedBean.userID,
												ObjUtil.convertFeedToUpload(mUploadFeedBean), sendStatus, failType);
										System.out.println("插入数据库：" + isSuccess);
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
										mContext.sendBroadcast(msgIntent);
									}

									// Behaves exactly like onNoNetwork: the row is marked 2/9 and
									// a failure is broadcast.
									@Override
									public void onLocaleError(UploadFileList<FileBean> list, String type,
											boolean paramBoolean) {
										// 插入到数据库（更改发送状态）
										int sendStatus = 2;
										int failType = 9;
										boolean isSuccess = uploadDao.updateToUpload(mUploadFeedBean.userID,
												ObjUtil.convertFeedToUpload(mUploadFeedBean), sendStatus, failType);
										System.out.println("插入数据库：" + isSuccess);
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");

										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
										mContext.sendBroadcast(msgIntent);
									}
								});

					} else {

						// 上传微动态
						feedService.insertFeed(mUploadFeedBean.smsID, mUploadFeedBean.sendWeixin, mUploadFeedBean.feed,
								mUploadFeedBean.communityID, mUploadFeedBean.atPersons, mUploadFeedBean.persons,
								mUploadFeedBean.groups, mUploadFeedBean.categories, mUploadFeedBean.topicPresetID,
								null, mUploadFeedBean.sendNotice, new DataCallbackHandler<Void, Void, MReturnObject>() {

									// The path with no files. Here a failed response sets failType
									// 9, and super.onSuccess runs last instead of first.
									@Override
									public void onSuccess(MReturnObject obj) {
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										int sendStatus = 0;
										int failType = 0;
										if (obj != null && obj.isSuccess()) {
											sendStatus = 3;
											MReturnObject returnObj = (MReturnObject) obj;
											failType = returnObj.getFailType();
											msgIntent.putExtra("msg", returnObj.getMessage());
											msgIntent.putExtra("type", "feed_message_send_success");
										} else {
											sendStatus = 2;
											failType = 9;
											msgIntent.putExtra("msg", mContext.getResources()
													.getString(R.string.upload_already_queue));
											msgIntent.putExtra("type", "message_send_fail");
										}
										msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
										msgIntent.putExtra("feedID", mUploadFeedBean.feedID);
										mContext.sendBroadcast(msgIntent);

										uploadDao.updateToUpload(mUploadFeedBean.userID,
												ObjUtil.convertFeedToUpload(mUploadFeedBean), sendStatus, failType);

										super.onSuccess(obj);
									}

									// The action is set just before sending, so this broadcast
									// reaches the same "message" receivers as the other failures.
									@Override
									public void onError(AppException exception) {
										Intent msgIntent = new Intent();
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										msgIntent.putExtra("mUploadFeedBean", mUploadFeedBean);
										int sendStatus = 2;
										int failType = 9;
										uploadDao.updateToUpload(mUploadFeedBean.userID,
												ObjUtil.convertFeedToUpload(mUploadFeedBean), sendStatus, failType);
										msgIntent.setAction("message");
										mContext.sendBroadcast(msgIntent);
										super.onError(exception);
									}
								});
					}
				}

				break;
			// The comment branch writes the row only for a non-null bean. It still broadcasts the
			// queued message, which has no "type" extra, even when the bean is null.
			case 1:
				// 上传评论
				final UploadCommentBean mUploadCommentBean = (UploadCommentBean) intent
						.getSerializableExtra("uploadCommentBean");
				if (mUploadCommentBean != null) {
					uploadDao.insertToUpload(mUploadCommentBean.userID,
							ObjUtil.convertCommentToUpload(mUploadCommentBean), 1);
				}
				Intent msgIntents = new Intent();
				msgIntents.setAction("message");
				msgIntents.putExtra("msg", mContext.getResources().getString(R.string.upload_to_queue));
				mContext.sendBroadcast(msgIntents);
				if (mUploadCommentBean != null) {

					// A non-empty file list goes through the CDN first, and an empty or null list
					// submits the comment directly.
					if (mUploadCommentBean.fileList != null && mUploadCommentBean.fileList.size() != 0) {
						FileUploadService fileUploadService = new FileUploadService(mContext);

						final UploadFileList<FileBean> uploadFileList = ArrayUtil.copy(mUploadCommentBean.fileList);
						fileUploadService.uploadFileToCDN(mUploadCommentBean.communityID, mUploadCommentBean.from,
								uploadFileList, new IFileUploadCallback() {

									// Prints each file's own isSuccess flag before logging the
									// error object. Comment failure broadcasts carry no bean
									// extra.
									@Override
									public void onUploadError(UploadFileList<FileBean> list, Object obj,
											boolean paramBoolean) {
										int sendStatus = 2;
										int failType = 9;
										uploadDao.updateToUpload(mUploadCommentBean.userID,
												ObjUtil.convertCommentToUpload(mUploadCommentBean), sendStatus,
												failType);
										@SuppressWarnings("unchecked")
										List<FileBean> fileList = (List<FileBean>) list;
										for (FileBean fileBean : fileList) {
											if (fileBean.isSuccess) {
												System.out.println(
														fileBean.filePath + mContext.getResources().getString(R.string.upload_send_success));
											} else {
												System.out
														.println(fileBean.filePath + mContext.getResources().getString(R.string.upload_send_failed));
											}
										}

										if (obj instanceof Exception) {
											Exception errorVo = (Exception) obj;
											Logger.E("UploadService", errorVo.getMessage());
										} else if (obj instanceof MError) {
											Logger.E("UploadService", ((MError) obj).getErrorMessage());
										}

										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										mContext.sendBroadcast(msgIntent);
									}

									@SuppressWarnings("unchecked")
									@Override
									public void onSuccess(UploadFileList<FileBean> list, boolean paramBoolean) {
										Object data = list;

										List<FileBean> fileList = (List<FileBean>) data;

										// As in the feed branch, the CDN gateway is copied only
										// when the upload result carries a token.
										if (list.getCdnUploadToken() != null) {
											mUploadCommentBean.comment.setCdnGateway(
													list.getCdnUploadToken().getCdnGateway());
										}
										ArrayList<MCDNFile> cdnFiles = new ArrayList<MCDNFile>();
										// The attachment list is cleared here and replaced by the
										// full cdnFiles list just before insertComment.
										mUploadCommentBean.comment.setCdnAtts(new ArrayList<MCDNFile>());

										// Unlike the feed loop, every file gets an entry. A file
										// whose type is not 1, 2 or 3 is still sent, with only its
										// etag, path and size set.
										for (int i = 0; i < fileList.size(); i++) {
											FileBean fileBean = fileList.get(i);
											// 封装cdn文件信息
											MCDNFile cdnFile = new MCDNFile();
											cdnFile.setEtag(fileBean.fileID);
											cdnFile.setPath(fileBean.key);
											File file = new File(fileBean.filePath);
											// The size is taken once before the type branches, so
											// every entry gets it whatever its type.
											cdnFile.setFileSize(file.length());
											if (fileBean.fileType == 1) {
												cdnFile.setFileName(file.getName());
												cdnFile.setFileLength(fileBean.audioLength);
												cdnFile.setFileType(1);
											} else if (fileBean.fileType == 2) {
												// 语音
												StringBuilder soundName = new StringBuilder();
												if (file.getName().endsWith("amr") || file.getName().endsWith("mp3")) {
													String su = file.getName().substring(0,
															file.getName().lastIndexOf("."));
													soundName.append(su + ".mp3");
												}
												cdnFile.setFileLength(fileBean.audioLength);
												cdnFile.setFileName(soundName.toString());
												cdnFile.setFileType(2);

											} else if (fileBean.fileType == 3) {
												StringBuilder fileName = new StringBuilder();
												if (file.getName().endsWith("amr") || file.getName().endsWith("mp3")) {
													String su = file.getName().substring(0,
															file.getName().lastIndexOf("."));
													fileName.append(su + ".mp3");
												}
												cdnFile.setFileLength(fileBean.audioLength);
												cdnFile.setFileName(fileName.toString());
												cdnFile.setFileType(3);
											}
											cdnFiles.add(cdnFile);
										}

										// 上传评论
										mUploadCommentBean.comment.setCdnAtts(cdnFiles);
										// The comment is submitted only after all files reached
										// the CDN, and it carries their attachment entries.
										commentService.insertComment(mUploadCommentBean.communityID,
												mUploadCommentBean.atPersons, mUploadCommentBean.comment,
												new DataCallbackHandler<Void, Void, MReturnObject>() {

													// On success the same intent is broadcast twice,
													// first with action "comment" and the comment's
													// objID as "feedID", then with action "message". The
													// feed whose ID is the comment's objID then has its
													// comment count raised by one.
													@Override
													public void onSuccess(MReturnObject obj) {
														super.onSuccess(obj);
														Intent msgIntent = new Intent();
														int sendStatus = 0;
														int failType = 0;
														if (obj != null && obj.isSuccess()) {
															sendStatus = 3;
															MReturnObject returnObj = (MReturnObject) obj;
															failType = returnObj.getFailType();
															msgIntent.putExtra("msg", returnObj.getMessage());
															msgIntent.putExtra("feedID",
																	mUploadCommentBean.comment.getObjID());

															msgIntent.putExtra("type", "message_send_success");
															msgIntent.setAction("comment");
															mContext.sendBroadcast(msgIntent);

															if (!(mUploadCommentBean == null
																	|| mUploadCommentBean.comment == null)) {
																String feedID = mUploadCommentBean.comment.getObjID();
																if (feedID != null) {
																	feedService.updateFeedCommentCount(
																			mUploadCommentBean.communityID, feedID, 1);
																}
															}

															// Images are moved into the cache path for their
															// fileID, and every other file type is deleted,
															// which is broader than the feed branch. Exceptions
															// are only printed.
															try {
																// 发布时立即缓存图片，发布成功时把原图缓存到正确的位置
																for (FileBean fileBean : fileList) {
																	if (fileBean.fileType == 1) {
																		// 缓存原图
																		String path = FileUtil.findDownloadPictureOrig(fileBean.fileID);
																		FileUtil.moveFile(fileBean.filePath, path);
																	} else {
																		File file = new File(fileBean.filePath);
																		file.delete();
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else {
															// A null or unsuccessful response marks the row 2
															// and leaves failType at 0.
															sendStatus = 2;
															msgIntent.putExtra("msg", mContext.getResources()
																	.getString(R.string.upload_already_queue));
															msgIntent.putExtra("type", "message_send_fail");
														}
														msgIntent.setAction("message");
														mContext.sendBroadcast(msgIntent);
														// The table is updated after the broadcasts in both
														// outcomes.
														uploadDao.updateToUpload(mUploadCommentBean.userID,
																ObjUtil.convertCommentToUpload(mUploadCommentBean),
																sendStatus, failType);
													}

													@Override
													public void onError(AppException exception) {
														super.onError(exception);
														Intent msgIntent = new Intent();
														msgIntent.setAction("message");
														msgIntent.putExtra("msg", mContext.getResources().getString(
																R.string.upload_already_queue));
														msgIntent.putExtra("type", "message_send_fail");
														int sendStatus = 2;
														int failType = 9;
														uploadDao.updateToUpload(mUploadCommentBean.userID,
																ObjUtil.convertCommentToUpload(mUploadCommentBean),
																sendStatus, failType);
														mContext.sendBroadcast(msgIntent);
													}
												});
									}

									// Like the other failure callbacks here, it marks the row 2/9,
									// and the broadcast carries no bean.
									@Override
									public void onNoNetwork(UploadFileList<FileBean> list, String type,
											boolean paramBoolean) {
										// 插入到数据库（更改发送状态）
										int sendStatus = 2;
										int failType = 9;
										uploadDao.updateToUpload(mUploadCommentBean.userID,
												ObjUtil.convertCommentToUpload(mUploadCommentBean), sendStatus,
												failType);
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										mContext.sendBroadcast(msgIntent);
									}

									@Override
									public void onLocaleError(UploadFileList<FileBean> list, String msg,
											boolean paramBoolean) {
										// 插入到数据库（更改发送状态）
										int sendStatus = 2;
										int failType = 9;
										uploadDao.updateToUpload(mUploadCommentBean.userID,
												ObjUtil.convertCommentToUpload(mUploadCommentBean), sendStatus,
												failType);
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										mContext.sendBroadcast(msgIntent);
									}
								});

					} else {
						// 上传评论
						commentService.insertComment(mUploadCommentBean.communityID, mUploadCommentBean.atPersons,
								mUploadCommentBean.comment, new DataCallbackHandler<Void, Void, MReturnObject>() {

									// The path with no files. Here the feed comment count is
									// updated before the "comment" broadcast, but the broadcast
									// sequence is the same as in the CDN path.
									@Override
									public void onSuccess(MReturnObject obj) {
										super.onSuccess(obj);
										Intent msgIntent = new Intent();
										int sendStatus = 0;
										int failType = 0;
										if (obj != null && obj.isSuccess()) {
											if (!(mUploadCommentBean == null || mUploadCommentBean.comment == null)) {
												String feedID = mUploadCommentBean.comment.getObjID();
												if (feedID != null) {
													feedService.updateFeedCommentCount(mUploadCommentBean.communityID,
															feedID, 1);
												}
											}
											sendStatus = 3;
											MReturnObject returnObj = (MReturnObject) obj;
											msgIntent.putExtra("msg", returnObj.getMessage());
											msgIntent.putExtra("feedID", mUploadCommentBean.comment.getObjID());
											failType = returnObj.getFailType();
											msgIntent.putExtra("type", "message_send_success");
											msgIntent.setAction("comment");
											mContext.sendBroadcast(msgIntent);
										} else {
											sendStatus = 2;
											msgIntent.putExtra("msg",
													mContext.getResources().getString(R.string.upload_already_queue));
											msgIntent.putExtra("type", "message_send_fail");
										}
										msgIntent.setAction("message");
										mContext.sendBroadcast(msgIntent);
										uploadDao.updateToUpload(mUploadCommentBean.userID,
												ObjUtil.convertCommentToUpload(mUploadCommentBean), sendStatus,
												failType);
									}

									@Override
									public void onError(AppException exception) {
										super.onError(exception);
										Intent msgIntent = new Intent();
										msgIntent.setAction("message");
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
										int sendStatus = 2;
										int failType = 9;
										uploadDao.updateToUpload(mUploadCommentBean.userID,
												ObjUtil.convertCommentToUpload(mUploadCommentBean), sendStatus,
												failType);
										mContext.sendBroadcast(msgIntent);
									}
								});

					}

				}
				break;

			// Instructions reuse UploadCommentBean under the "uploadInstructionBean" extra. They
			// have no file upload step and are converted to a row by their own converter.
			case 2:
				// 上传指令消息
				final UploadCommentBean uploadInstructionBean = (UploadCommentBean) intent
						.getSerializableExtra("uploadInstructionBean");
				if (uploadInstructionBean != null) {
					uploadDao.insertToUpload(uploadInstructionBean.userID,
							ObjUtil.convertInstructionToUpload(uploadInstructionBean), 1);
				}
				Intent instructionIntents = new Intent();
				instructionIntents.setAction("message");
				instructionIntents.putExtra("msg", mContext.getResources().getString(R.string.upload_to_queue));
				mContext.sendBroadcast(instructionIntents);
				if (uploadInstructionBean != null) {

					// The whole bean goes to insertInstruction, and its reply drives the row
					// status just as for comments.
					commentService.insertInstruction(uploadInstructionBean,
							new DataCallbackHandler<Void, Void, MReturnObject>() {

								@Override
								public void onSuccess(MReturnObject obj) {
									super.onSuccess(obj);
									Intent msgIntent = new Intent();
									int sendStatus = 0;
									int failType = 0;
									// A non-null but unsuccessful response broadcasts the server's
									// own message. Only a null response falls back to the
									// queued-failure string.
									if (obj != null) {
										MReturnObject retuenObj = (MReturnObject) obj;
										if (obj.isSuccess()) {
											sendStatus = 3;
											failType = retuenObj.getFailType();
											msgIntent.putExtra("msg", retuenObj.getMessage());
											msgIntent.putExtra("feedID", uploadInstructionBean.comment.getObjID());
											msgIntent.putExtra("type", "message_send_success");
											msgIntent.setAction("comment");
											mContext.sendBroadcast(msgIntent);
										} else {
											sendStatus = 2;
											msgIntent.putExtra("msg", retuenObj.getMessage());
											msgIntent.putExtra("type", "message_send_fail");
										}
									} else {
										sendStatus = 2;
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.upload_already_queue));
										msgIntent.putExtra("type", "message_send_fail");
									}
									msgIntent.setAction("message");
									mContext.sendBroadcast(msgIntent);
									uploadDao.updateToUpload(uploadInstructionBean.userID,
											ObjUtil.convertInstructionToUpload(uploadInstructionBean), sendStatus,
											failType);
								}

								@Override
								public void onError(AppException exception) {
									super.onError(exception);
									Intent msgIntent = new Intent();
									msgIntent.setAction("message");
									msgIntent.putExtra("msg",
											mContext.getResources().getString(R.string.upload_already_queue));
									msgIntent.putExtra("type", "message_send_fail");
									int sendStatus = 2;
									int failType = 9;
									uploadDao.updateToUpload(uploadInstructionBean.userID,
											ObjUtil.convertInstructionToUpload(uploadInstructionBean), sendStatus,
											failType);
									mContext.sendBroadcast(msgIntent);
								}
							});
				}
				break;
			// Recommends write no upload row and have no retry state. They use the cached person
			// ID together with the feed's community and feed IDs.
			case 3:
				final MFeed mFeed = (MFeed) intent.getSerializableExtra("mFeed");
				if (mFeed != null) {
					commentService.insertRecommend(DJCacheUtil.readPersonID(), mFeed.getCommunityID(),
							mFeed.getFeedID(), new DataCallbackHandler<Void, Void, MReturnObject>() {

								// On success the intent is broadcast before any action is set and
								// then again with action "message". Failure results are broadcast
								// once.
								@Override
								public void onSuccess(MReturnObject obj) {
									super.onSuccess(obj);
									Intent msgIntent = new Intent();
									if (obj != null) {
										MReturnObject retuenObj = (MReturnObject) obj;
										if (obj.isSuccess()) {
											msgIntent.putExtra("msg", retuenObj.getMessage());
											msgIntent.putExtra("feedID", mFeed.getFeedID());
											msgIntent.putExtra("type", "message_send_success");
											mContext.sendBroadcast(msgIntent);
										} else {
											msgIntent.putExtra("msg", retuenObj.getMessage());
											msgIntent.putExtra("type", "message_send_fail");
										}
									} else {
										msgIntent.putExtra("msg",
												mContext.getResources().getString(R.string.message_recommend_fail));
										msgIntent.putExtra("type", "message_send_fail");
									}
									msgIntent.setAction("message");
									mContext.sendBroadcast(msgIntent);
								}

								@Override
								public void onError(AppException exception) {
									super.onError(exception);
									Intent msgIntent = new Intent();
									msgIntent.setAction("message");
									msgIntent.putExtra("msg",
											mContext.getResources().getString(R.string.message_recommend_fail));
									msgIntent.putExtra("type", "message_send_fail");
									mContext.sendBroadcast(msgIntent);
								}
							});
				}
				break;
			default:
				break;
			}
		}
		// Service's default returns START_STICKY for current targets, which is why a null intent
		// must be handled above.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// shutdown stops the pool from taking new tasks but lets tasks already submitted finish.
		if (exec != null) {
			exec.shutdown();
		}
		super.onDestroy();
	}

}
