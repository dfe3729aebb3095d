/*
 * startDownload records a SiteInfoBean in the id-keyed map under the class lock and copies the zip
 * on a new thread. pause only flips the bean's state, which the copy loop checks after each chunk.
 * A finished download is unzipped, its record written and its bean dropped from the map. A paused
 * or failed bean stays, so the next start reuses it and asks for the rest with a Range header.
 * Listener calls come from the download thread: progress first, then finish or error.
 */
package com.taltalio.videoeditor.materialdownload;

import android.content.Context;
import android.os.StatFs;

import com.taltalio.videoeditor.VideoEditorApplication;
import com.taltalio.videoeditor.event.ActionBus;
import com.taltalio.videoeditor.event.ActionEvent;
import com.taltalio.videoeditor.gsonentity.Material;
import com.taltalio.videoeditor.gsonentity.SiteInfoBean;
import com.taltalio.videoeditor.tool.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Material downloads. A material's zip is fetched on a thread, reporting progress to every
 * registered DownloadListener; a paused download resumes where it stopped. The finished zip is
 * unzipped into the material's folder of the MaterialStore and recorded there, and the editor's
 * emoji panel is told through ActionBus ("ACTION_ID_EMOJI_ADD", content the material id).
 * SiteInfoBean.state: 1 downloading, 3 done, 6 paused or failed.
 */
public class MaterialDownloadUtil {

	/**
	 * Copy-on-write, so the download thread iterates a snapshot while screens add or remove
	 * themselves.
	 */
	private static final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	/**
	 * Guarded by the class lock; it holds running, paused and failed downloads but never finished
	 * ones.
	 */
	private static final HashMap<Integer, SiteInfoBean> downloads = new HashMap<Integer, SiteInfoBean>();

	public static void addListener(DownloadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/** A list screen follows the downloads; those of its materials still running report their progress to it. */
	public static void syncDownloadState(Context context, ArrayList<Material> materials) {
		// The screen itself must implement DownloadListener, and it stays registered until
		// removeListener is called.
		if (!(context instanceof DownloadListener) || materials == null) {
			return;
		}
		addListener((DownloadListener) context);
		for (Material material : materials) {
			SiteInfoBean bean = getDownload(material.getId());
			// Only running downloads are replayed, so a reopened list shows their current progress
			// at once; paused ones report nothing.
			if (bean != null && bean.state == 1) {
				((DownloadListener) context).onUpdateProgress(bean);
			}
		}
	}

	/** True when the material is downloaded in this version or a newer one. */
	public static boolean isDownloaded(Material material) {
		Material stored = VideoEditorApplication.getInstance().dataManager.materialStore.getMaterial(material.getId());
		// Reads the record from disk on each call. For example, a stored version 3 against a store
		// version 4 gives false, so the newer version counts as not downloaded.
		return stored != null && stored.getVer_code() >= material.getVer_code();
	}

	/** Free bytes where materials are stored. */
	public static long getAvailableStorage() {
		StatFs stat = new StatFs(VideoEditorApplication.getInstance().dataManager.materialStore.getRootPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	private static synchronized SiteInfoBean getDownload(int id) {
		return downloads.get(id);
	}

	/**
	 * Starts the download of material's zip from url, or resumes its paused one. False when it is
	 * already running.
	 */
	public static boolean startDownload(final Material material, final String url, int oldVerCode) {
		final SiteInfoBean bean;
		// Check and insert happen under one lock, so two quick calls for the same id start only
		// one thread.
		synchronized (MaterialDownloadUtil.class) {
			SiteInfoBean known = downloads.get(material.getId());
			if (known != null && known.state == 1) {
				return false;
			}
			// A changed version discards the old bean and its partial count, because those bytes
			// belong to another zip.
			if (known == null || known.materialVerCode != material.getVer_code()) {
				known = new SiteInfoBean();
				known.materialID = material.getId();
				known.materialVerCode = material.getVer_code();
				known.sFilePath = VideoEditorApplication.getInstance().dataManager.materialStore.getRootPath();
				known.sFileName = material.getId() + ".zip";
				// Only a first estimate; a full 200 response replaces it with the content length.
				known.fileSize = material.getFile_size();
				downloads.put(material.getId(), known);
			}
			known.materialOldVerCode = oldVerCode;
			known.state = 1;
			bean = known;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(material, url, bean);
			}
		}).start();
		return true;
	}

	/** Stops a running download; its listeners get onUpdateError with msg "pause". */
	public static void pause(int materialId) {
		SiteInfoBean bean = getDownload(materialId);
		// Only a running download changes; the thread notices after writing its current chunk, so
		// the stop can lag by one read.
		if (bean != null && bean.state == 1) {
			bean.state = 6;
		}
	}

	private static void download(Material material, String url, SiteInfoBean bean) {
		File zip = new File(bean.sFilePath, bean.sFileName);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Resume is requested only when the file on disk holds exactly the counted bytes. For
			// example, 40000 counted and a 40000-byte file send "bytes=40000-"; any mismatch
			// downloads from the start.
			if (bean.downloadLength > 0 && zip.length() == bean.downloadLength) {
				conn.setRequestProperty("Range", "bytes=" + bean.downloadLength + "-");
			}
			// Only a 206 means the server honoured the range; a 200 to a range request resets the
			// count and overwrites the file, because append is off.
			boolean resumed = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			if (!resumed && conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			if (!resumed) {
				bean.downloadLength = 0;
				// An unknown length gives -1, and getProgress then reports 0 throughout.
				bean.fileSize = conn.getContentLength();
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(zip, resumed);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				// The count is updated right after each write, so a pause leaves file length and
				// downloadLength equal, which the Range check needs.
				bean.downloadLength += n;
				for (DownloadListener listener : listeners) {
					listener.onUpdateProgress(bean);
				}
				// Any state other than 1 stops the loop; pause sets 6, and the bean keeps that
				// state so the next start resumes it.
				if (bean.state != 1) {
					out.close();
					in.close();
					for (DownloadListener listener : listeners) {
						listener.onUpdateError(null, "pause", bean);
					}
					return;
				}
			}
			out.close();
			in.close();
			MaterialStore store = VideoEditorApplication.getInstance().dataManager.materialStore;
			// Unzipping comes first because it creates the material folder the record is written
			// into and clears the old record; until the new record exists, isDownloaded reports
			// false.
			unzip(zip, new File(store.getMaterialPath(material.getId())));
			zip.delete();
			store.addMaterial(material);
			bean.state = 3;
			synchronized (MaterialDownloadUtil.class) {
				// Dropping the bean lets a later startDownload, such as for an update, begin from
				// a fresh one.
				downloads.remove(material.getId());
			}
			for (DownloadListener listener : listeners) {
				listener.onUpdateFinish(bean);
			}
			ActionBus.getInstance().post(new ActionEvent("ACTION_ID_EMOJI_ADD", material.getId()));
		} catch (Exception e) {
			Logger.e("MaterialDownloadUtil", "download of " + url + " failed: " + e);
			// The bean keeps its count, so a later start can resume if the file on disk still
			// matches it.
			bean.state = 6;
			for (DownloadListener listener : listeners) {
				listener.onUpdateError(e, e.toString(), bean);
			}
		}
	}

	/** Replaces dir's content with the zip's files. */
	private static void unzip(File zip, File dir) throws Exception {
		File[] old = dir.listFiles();
		for (File file : old == null ? new File[0] : old) {
			file.delete();
		}
		dir.mkdirs();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		byte[] buf = new byte[8192];
		ZipEntry entry;
		while ((entry = in.getNextEntry()) != null) {
			File file = new File(dir, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// Entries may name files in folders that have no directory entry of their own, so
			// parent folders are created first.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			int n;
			// read returns -1 at the end of the current entry, not of the whole zip.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
		}
		in.close();
	}
}
