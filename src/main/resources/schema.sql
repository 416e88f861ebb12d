-- MariaDB schema for the tables and the procedure that the code names.
-- Load it with: mariadb -h 127.0.0.1 -u root test < src/main/resources/schema.sql

CREATE TABLE IF NOT EXISTS s_logInfo (
	id INT AUTO_INCREMENT PRIMARY KEY,
	logId VARCHAR(64),
	tableName VARCHAR(100),
	logTitle VARCHAR(200),
	logDesc VARCHAR(2000),
	operateType VARCHAR(50),
	operateTime VARCHAR(30),
	operateUserName VARCHAR(100),
	logType VARCHAR(50),
	logAction VARCHAR(100),
	operateUser VARCHAR(100),
	operateIp VARCHAR(50)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS s_attachfile (
	id INT AUTO_INCREMENT PRIMARY KEY,
	fileName VARCHAR(200),
	url VARCHAR(500),
	originalName VARCHAR(200),
	extName VARCHAR(20),
	fileSize VARCHAR(20),
	tableName VARCHAR(100),
	moduleName VARCHAR(100),
	attachTag VARCHAR(100),
	extendValue VARCHAR(500),
	updateUser VARCHAR(100),
	updateTime VARCHAR(30)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS s_webConfig (
	configCode VARCHAR(100) PRIMARY KEY,
	configValue VARCHAR(1000),
	configStatus CHAR(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- The sequences that getId counts, one row a name.
CREATE TABLE IF NOT EXISTS s_sequence (
	name VARCHAR(100) PRIMARY KEY,
	seq BIGINT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

DROP PROCEDURE IF EXISTS getId;
DELIMITER //
CREATE PROCEDURE getId(IN seqName VARCHAR(100))
BEGIN
	INSERT INTO s_sequence(name, seq) VALUES (seqName, LAST_INSERT_ID(1))
		ON DUPLICATE KEY UPDATE seq = LAST_INSERT_ID(seq + 1);
	SELECT LAST_INSERT_ID() AS seq;
END //
DELIMITER ;
