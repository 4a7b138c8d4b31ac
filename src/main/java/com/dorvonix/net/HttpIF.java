package com.dorvonix.net;

public interface HttpIF {

	public void setKEY(String key);

	/**
	 * Get方式读取网络数据，无法输入参数和POST数据
	 * 
	 * @param host
	 *            url地址
	 * @param iscache
	 *            是否使用cache
	 * @param cachetime
	 *            cache有效时间(小时)
	 * @return 返回数据
	 * @throws Exception
	 *             可能抛出的异常
	 */
	public byte[] getDataWithGet(String host, boolean iscache, int cachetime)
			throws Exception;

	/**
	 * POST方式读取网络数据，可传入参数和POST数据
	 * 
	 * @param host
	 *            url地址
	 * @param con
	 *            要POST的数据
	 * @param cachetime
	 *            cache有效时间(小时)
	 * @param iscache
	 *            是否使用cache
	 * @return 返回数据
	 * @throws Exception
	 *             可能抛出的异常
	 */
	public byte[] getDataWithPost(String host, String con, boolean iscache,
			int cachetime) throws Exception;

	/**
	 * 删除所有Get方式的cache
	 */
	public void delCacheGet();

	/**
	 * 删除所有Post方式的cache
	 */
	public void delCachePost();

}
