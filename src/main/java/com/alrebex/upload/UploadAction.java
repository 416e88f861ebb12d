/*
 * Receives a multipart upload for one servlet request and saves each file to disk. Callers
 * configure it through the setters and then call upload(), which resolves the target directory
 * through getFolder and getPhysicalPath, parses the body with Commons FileUpload, checks each file
 * name against the two suffix lists and writes the file under a name from getName. Each file field
 * gets a JSON summary in the wrapped Request, and plain form fields and query parameters are
 * copied there too, so callers read every result through getRequest() afterwards. The outcome is
 * the boolean result plus status and errMsg, which keep their last values between calls.
 */
package com.alrebex.upload;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONObject;

public class UploadAction {
	/**
	 * Comma-separated suffixes such as ".jsp,.exe"; a name ending in any of them is rejected,
	 * ignoring case and blank entries, before the allowed list is looked at, so a suffix in both
	 * lists is rejected.
	 */
	private String deniedFilesList;	 // 不允许上传的文件列表
	/**
	 * When null or empty, every name that is not denied passes; otherwise the name must end with
	 * one of these comma-separated suffixes, and an entry that trims to empty matches every name.
	 */
	private String allowedFilesList;	// 允许上传的文件列表
	private String errMsg = "";
	/**
	 * Set to "0" after each saved file, "2" when creating the directory throws and "3" when a file
	 * type is rejected; upload() never resets it, so a failed parse leaves the previous value.
	 */
	private String status = "";
	private String originalName = "";//原始文件名
	/**
	 * Wraps the request given to the constructor and collects the parsed parameters; setRequest
	 * changes only the request field, not this wrapper.
	 */
	private Request m_formRequest;
	/**
	 * In kilobytes; upload() multiplies by 1024, so 10000 becomes a limit of 10,240,000 bytes per
	 * file.
	 */
	private int maxFileSize = 10000; // 默认不大于10M,单位K
	/**
	 * In kilobytes for the whole request; 0 or less passes -1 to FileUpload, which means no total
	 * limit.
	 */
	private int totalMaxFileSize = 0;  // 默认总文件大小，单位K
	HttpServletRequest request = null;
	HttpServletResponse response = null;
	private String savePath = "";
	/**
	 * When true, getFolder appends a yyyyMMdd subfolder to the save path, so each day's files go
	 * to a separate directory.
	 */
	boolean isCreateDateFileFolder = false; //是否按日期新建文件夹
	/**
	 * When true, getName returns fixedFileName, or the original name if that is empty, so every
	 * upload goes to the same file name and replaces the previous file.
	 */
	boolean isFixedFileName = false; //是否采用固定文件名
	String fixedFileName = "";
	public UploadAction(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
		m_formRequest = new Request(request);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getDeniedFilesList() {
		return deniedFilesList;
	}

	public void setDeniedFilesList(String deniedFilesList) {
		this.deniedFilesList = deniedFilesList;
	}

	public String getAllowedFilesList() {
		return allowedFilesList;
	}

	public void setAllowedFilesList(String allowedFilesList) {
		this.allowedFilesList = allowedFilesList;
	}

	public int getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public int getTotalMaxFileSize() {
		return totalMaxFileSize;
	}

	public void setTotalMaxFileSize(int totalMaxFileSize) {
		this.totalMaxFileSize = totalMaxFileSize;
	}

	/**
	 * Returns the Request wrapper that holds the parsed fields, not the servlet request that
	 * setRequest takes.
	 */
	public Request getRequest() {
		return m_formRequest;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public boolean isCreateDateFileFolder() {
		return isCreateDateFileFolder;
	}

	public void setIsCreateDateFileFolder(boolean isCreateDateFileFolder) {
		this.isCreateDateFileFolder = isCreateDateFileFolder;
	}
	public boolean isFixedFileName() {
		return isFixedFileName;
	}

	public void setIsFixedFileName(boolean isFixedFileName) {
		this.isFixedFileName = isFixedFileName;
	}
	public String getFixedFileName() {
		return fixedFileName;
	}
	public void setFixedFileName(String fixedFileName) {
		this.fixedFileName = fixedFileName;
	}
	/**
	 * 获得日期文件夹
	 * @param path 存储路径
	 */
	public String getFolder(String path) {
		// With savePath "upload" the result is "upload/yyyyMMdd", filled in with the current day.
		if(isCreateDateFileFolder){
			SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
			path = path + "/" + formater.format(new Date());
		}
		File dir = new File(getPhysicalPath(path));
		// mkdirs also creates any missing parent directories; only an exception thrown here leads
		// to the empty return with status "2".
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception e) {
				status = "2";//保存到服务器失败
				errMsg = "DIR create error";
				return "";
			}
		}
		// Returns the relative path, not the physical one; upload() uses it to build the url in
		// the JSON and resolves it again for writing.
		return path;
	}

	/**
	 * 获得上传文件的物理路径
	 */
	public String getPhysicalPath(String path){
		String servletPath = request.getContextPath();
		String realPath =request.getSession().getServletContext().getRealPath(servletPath);

		// Takes the parent directory of the real path of the context path and appends path: if
		// getRealPath returns "/a/b/c", path "upload" becomes "/a/b/upload".
		realPath = new File(realPath).getParent() + "/" + path;

		return realPath;
	}
	
	/**
	 * 判断文件类型合格性
	 */
	private boolean checkFileType(String fileName) {
		String lowerName = fileName.toLowerCase();
		if (deniedFilesList != null && !deniedFilesList.equals("")) {
			for (String denied : deniedFilesList.split(",")) {
				denied = denied.trim().toLowerCase();
				if (!denied.equals("") && lowerName.endsWith(denied))
					return false;
			}
		}
		if(allowedFilesList == null || allowedFilesList.equals(""))
			return true;
		// Matches plain suffixes, not extensions alone: an entry "jpg" with no dot also accepts
		// "filejpg".
		Iterator<String> type = Arrays.asList(allowedFilesList.split(",")).iterator();
		while (type.hasNext()) {
			String ext = type.next();
			if (lowerName.endsWith(ext.trim().toLowerCase()))
				return true;
		}
		return false;
	}
	/**
	 * 对上传文件命名
	 */
	public String getName(String fileName) {
		if(isFixedFileName){
			if(!"".equals(fixedFileName)){
				return fixedFileName;
			}else{
				return fileName;
			}
		}
		Random random = new Random();
		// Prefix is a random number from 0 to 9999 followed by the current milliseconds: 42,
		// 1234567890123 and "a.png" give "421234567890123a.png".
		return "" + random.nextInt(10000) + System.currentTimeMillis() + fileName;
	}
	/**
	 * 获得文件后缀名
	 */
	public String getFileExt(String fileName) {
		// Takes everything from the last dot on, dot included: "a.tar.gz" gives ".gz", and a name
		// with no dot gives "".
		return fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
	}
	/**
	 * 自定义初始化
	 */
	public void init(){
		
	}
	/**
	 * action 执行上传操作
	 */
	public boolean upload(){
		DiskFileItemFactory dff = new DiskFileItemFactory();// 文件上传相关信息，如临时文件存储路径等

		String root = getFolder(savePath);
		String savePath = getPhysicalPath(root);// 真实存储路径

		// Temporary files for large items go to the same physical directory the uploads are
		// written to.
		dff.setRepository(new File(savePath));// 设置上传文件的临时存储目录

		ServletFileUpload upload = new ServletFileUpload(dff);
		// The product is computed in int before it is widened, so it stays exact only up to
		// 2097151 KB.
		upload.setFileSizeMax(maxFileSize * 1024);// 限制允许的最大尺寸
		upload.setHeaderEncoding("UTF-8"); 
		upload.setSizeMax(totalMaxFileSize > 0 ? totalMaxFileSize * 1024 : -1);
		
		String fileName = "";// 上传的文件名
		String fieldValue = ""; //值属性
		originalName = ""; //原始名称
		try {
			// Exceeding either size limit makes parsing throw, which ends in the catch below with
			// errMsg set and status unchanged.
			List<FileItem> list = upload.parseRequest(request);// 解析上传的数据
			for (FileItem fi : list) {
				String fieldName = fi.getFieldName(); //表单的NAME属性
				if ( fi.isFormField() == false ){
					//不是参数
					if( "".equals(fi.getName())){
		        	  continue;
		          	}
			          // FilenameUtils.getName drops any directory part the browser sent, so
			          // "C:\docs\a.png" becomes "a.png".
			          originalName = FilenameUtils.getName(fi.getName());
			          if(!checkFileType(originalName)){
			        	  status = "3";
							errMsg = "filetype is not allow";
							// The first rejected file ends the whole call; files earlier in the
							// list have already been written and their parameters stored.
							return false;
			          }
					
					
					// 生成保存的文件名
					fileName = getName(originalName);
					// Taken from the generated name, which ends with the original name, so it
					// matches the original's extension except when a fixed name is in use.
					String type = getFileExt(fileName); // 上传文件的扩展名
					String url = savePath + "/" + fileName;

					File file = new File(url);
					FileUtils.copyInputStreamToFile(fi.getInputStream(), file);

					DecimalFormat nf = new DecimalFormat("0.00");
					// Size in kilobytes with two decimals: a 1536-byte file gives "1.50".
					String size = nf.format(file.length() / 1024D); // 单位K

					status = "0";
					errMsg = "SUCCESS";
					// The url uses the relative root rather than the physical savePath, so clients
					// see the web-relative location.
					String jsonString = "{\"originalName\":\"" + originalName + "\","
							+ "\"fileName\":\"" + fileName + "\","
							+ "\"extName\":\"" + type + "\","
							+ "\"url\":\"" + root + "/" + fileName + "\","
							+ "\"size\":\"" + size + "\"}";
		            m_formRequest.putParameter(fieldName, jsonString);
				}else{
					//是参数
					fieldValue = fi.getString("UTF-8");
					m_formRequest.putParameter(fieldName, fieldValue);
				}
			}
			// Query-string parameters from the servlet request are copied after the multipart
			// fields.
			Enumeration e=request.getParameterNames();
			String strParaName = "";
			while(e !=null && e.hasMoreElements()) {
				strParaName =(String)e.nextElement();
				m_formRequest.putParameter(strParaName, request.getParameter(strParaName));
			}
		} catch (Exception e) {
			e.printStackTrace();
			errMsg = e.getMessage();
			return false;
		}
		return true;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
	
	/**
	 * Standalone demo that prints a two-key JSONObject; upload() builds its JSON by string
	 * concatenation and does not use JSONObject.
	 */
	public static void main(String[] args) throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("a", "1234");
		jsonObject.put("bbb", "asdf");
		System.out.println(jsonObject.toString());
	}
}
