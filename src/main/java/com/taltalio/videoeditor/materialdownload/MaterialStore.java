/*
 * Keeps downloaded materials on disk with no separate index. A material counts as stored when its
 * folder holds a readable material.json, which addMaterial writes with Gson after the files are
 * unzipped there. Listing scans the root, sorts records by file time, oldest first, and drops
 * unreadable ones. The methods lock on the store, so a write and a read of a record don't
 * interleave.
 */
package com.taltalio.videoeditor.materialdownload;

import com.google.gson.Gson;
import com.taltalio.videoeditor.config.Config;
import com.taltalio.videoeditor.gsonentity.Material;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The downloaded materials: each is unzipped into its own folder "Material/<id>/" under the work
 * root, beside a record "material.json" of its store entry. They are listed in download order,
 * or in the order setOrder last gave (the records' times carry it).
 */
public class MaterialStore {

	private static final String RECORD = "material.json";

	public String getRootPath() {
		String path = Config.getRootDir() + "Material" + File.separator;
		new File(path).mkdirs();
		return path;
	}

	/** The folder the material's files are unzipped into. */
	public String getMaterialPath(int id) {
		return getRootPath() + id + File.separator;
	}

	public synchronized void addMaterial(Material material) throws Exception {
		// The material's folder must already exist, and unzip creates it; rewriting the record
		// sets a new file time, which moves the material to the end of the list.
		Writer out = new OutputStreamWriter(new FileOutputStream(getMaterialPath(material.getId()) + RECORD), "UTF-8");
		new Gson().toJson(material, out);
		out.close();
	}

	/** The record of a downloaded material, or null. */
	public synchronized Material getMaterial(int id) {
		return read(new File(getMaterialPath(id), RECORD));
	}

	private Material read(File record) {
		try {
			Reader in = new InputStreamReader(new FileInputStream(record), "UTF-8");
			Material material = new Gson().fromJson(in, Material.class);
			in.close();
			return material;
		} catch (Exception e) {
			// A missing file and bad JSON both give null, which callers read as not downloaded.
			return null;
		}
	}

	public synchronized void setOrder(List<Material> materials) {
		// Times are rounded down to whole seconds and spaced one second apart, so the order
		// survives filesystems that keep only whole seconds. For example, 12345678 ms gives
		// 12345000, 12346000 and 12347000 for three items.
		long time = System.currentTimeMillis() / 1000 * 1000;
		for (int i = 0; i < materials.size(); i++) {
			new File(getMaterialPath(materials.get(i).getId()), RECORD).setLastModified(time + i * 1000L);
		}
	}

	public synchronized List<Material> getAllMaterials() {
		File[] records = new File(getRootPath()).listFiles();
		List<File> found = new ArrayList<File>();
		for (File dir : records == null ? new File[0] : records) {
			// Folders without a record, such as one whose unzip has cleared it, are skipped.
			if (new File(dir, RECORD).isFile()) {
				found.add(new File(dir, RECORD));
			}
		}
		File[] sorted = found.toArray(new File[0]);
		Arrays.sort(sorted, new Comparator<File>() {
			public int compare(File a, File b) {
				// Ascending time, oldest first; Arrays.sort is stable, so equal times keep the
				// folder listing's order.
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		List<Material> materials = new ArrayList<Material>();
		for (File record : sorted) {
			Material material = read(record);
			if (material != null) {
				materials.add(material);
			}
		}
		return materials;
	}
}
