/*
 * Parcelable holder for one picture folder: its display name and the absolute paths of its images,
 * in the order they were added.
 */
package com.lanrarel.qbaby.activity.base.picture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**一个图片文件夹：名字和其中图片的路径
 */
public class FileTraversal implements Parcelable {
	public String filename;
	public List<String> filecontent = new ArrayList<String>();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match createFromParcel: the name first, then the path list.
		dest.writeString(filename);
		dest.writeStringList(filecontent);
	}

	public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {

		@Override
		public FileTraversal createFromParcel(Parcel source) {
			FileTraversal ft = new FileTraversal();
			ft.filename = source.readString();
			// Reads into the list made by the field initializer, so a restored object never has a
			// null list.
			source.readStringList(ft.filecontent);
			return ft;
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
