/*
 * Loads an XML file from the classpath root (db.xml unless another name is given) and turns each
 * connection-factory element into a Properties built from its property children. getInstance
 * builds one shared instance on first use. getProperties returns every factory keyed by its name
 * attribute, and DBConnectionManager.createPools turns each entry into one pool. If the file can't
 * be read, root stays null and getPropertie returns null.
 */
package com.alrebex.db;

import com.alrebex.util.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 配置文件读取类
 * 
 */

public class EntityConfig {

	private Log log = LogFactory.getLog(EntityConfig.class);

	private static String CONFIG_FILE_NAME = "db.xml";

	private Element root = null;

	private static EntityConfig m_instance = null;

	public EntityConfig() {

		init();
	}

	/**
	 * Sets the static file name, so any EntityConfig created afterwards, including the one
	 * getInstance creates later, reads this file too.
	 */
	public EntityConfig(String CONFIG_FILE_NAME) {
		EntityConfig.CONFIG_FILE_NAME = CONFIG_FILE_NAME;
		init();
	}

	public synchronized static EntityConfig getInstance() {
		if (m_instance == null) {
			synchronized (EntityConfig.class) {
				if (m_instance == null) {
					m_instance = new EntityConfig();
				}
			}
		}
		return m_instance;
	}

	private void init() {
		try {
			// The leading slash resolves the name from the classpath root rather than from this
			// class's package.
			InputStream is = this.getClass().getResourceAsStream(
					"/" + CONFIG_FILE_NAME);
			Document document = XmlUtil.readXmlDocument(is);
			root = document.getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Entity config file " + CONFIG_FILE_NAME
					+ " could not be read.", e);
		}
	}

	/**
	 * 加载默认的连接池数据库配置。
	 * 
	 * @return
	 */
	public Properties getPropertie() {
		return getPropertie("default");
	}

	/**
	 * 加载指定连接池的数据库配置
	 * 
	 * @param sessionFactoryName
	 * @return
	 */
	public Properties getPropertie(String sessionFactoryName) {

		Properties properties = new Properties();

		// Null only when init failed; an unknown factory name instead yields the empty Properties
		// below.
		if (this.root == null) {
			return null;
		}

		Element factory = XmlUtil.getChild(root, "connection-factory", "name",
				sessionFactoryName);

		if (factory != null) {

			Collection propertyElements = XmlUtil.getChildren(factory,
					"property");
			Iterator iterator = propertyElements.iterator();

			while (iterator.hasNext()) {

				Element property = (Element) iterator.next();

				String key = XmlUtil.getAttribute(property, "name");
				String value = XmlUtil.getContent(property);

				// A repeated property name keeps the last value read.
				properties.put(key, value);
			}
			return properties;
		} else {
			return properties;
		}
	}

	public HashMap getProperties() {

		ArrayList al = XmlUtil.getChildAttributes(root, "connection-factory",
				"name");
		Iterator iterator = al.iterator();
		HashMap mp = new HashMap();
		Properties propertie = new Properties();
		while (iterator.hasNext()) {
			String strName = (String) iterator.next();
			propertie = getPropertie(strName);
			mp.put(strName, propertie);
		}

		return mp;
	}

	public void test() {
		System.out.println(getProperties().get("default"));

	}

	public static void main(String[] args) throws Exception {

		EntityConfig.getInstance().test();

	}

}
