-- Esquema de la base del anexo MID; se ejecuta al conectar y crea solo lo que falta.
-- Cada columna lleva el nombre de la propiedad del bean que guarda; los enums se guardan por su código.

CREATE TABLE IF NOT EXISTS formulario (
	idFormulario INT AUTO_INCREMENT PRIMARY KEY,
	tipo INT NOT NULL,
	codEstruc VARCHAR, codIfi VARCHAR, rucIfi VARCHAR, numeroRuc VARCHAR,
	periodoFiscal VARCHAR, numTotalReg INT
);

CREATE TABLE IF NOT EXISTS transaccion_ifi (
	idTransIfi INT AUTO_INCREMENT PRIMARY KEY,
	idFormulario INT NOT NULL REFERENCES formulario(idFormulario),
	tipoTrx VARCHAR, numeroTrx VARCHAR, fechaTrx VARCHAR, tipoIdLoc VARCHAR, numIdLoc VARCHAR,
	razSocialLoc VARCHAR, dirLoc VARCHAR, provLoc VARCHAR, cantLoc VARCHAR, telfLoc VARCHAR,
	nomExt VARCHAR, codigoBIC VARCHAR, codigoABA VARCHAR, pais VARCHAR, motTrx VARCHAR,
	motTrxTc VARCHAR, formaTrx VARCHAR, tarjCred VARCHAR, claseTarjCred VARCHAR, emisor VARCHAR,
	exent VARCHAR, codMonTrx VARCHAR, montoTrx NUMERIC(18,2), entidadTrx VARCHAR, rucEnt VARCHAR,
	revTrx VARCHAR, trxImp VARCHAR, regisBce VARCHAR, fechaBCE VARCHAR, montoExent NUMERIC(18,2),
	isd NUMERIC(18,2), contReas VARCHAR, numDau VARCHAR, numExe VARCHAR, nomEnt VARCHAR
);

CREATE TABLE IF NOT EXISTS reverso_ifi (
	idRevIfi INT AUTO_INCREMENT PRIMARY KEY,
	idFormulario INT NOT NULL REFERENCES formulario(idFormulario),
	tipoTrxRev VARCHAR, numeroTrx VARCHAR, fechaTrxOrig VARCHAR, fechaRev VARCHAR,
	montoRev NUMERIC(18,2), tipoIdRev VARCHAR, numIdRev VARCHAR, motTrxRev VARCHAR,
	motTrxTcRev VARCHAR, exentRev VARCHAR, montoExentRev NUMERIC(18,2), montoGrav NUMERIC(18,2),
	isdRev NUMERIC(18,2), tipoRev VARCHAR
);

CREATE TABLE IF NOT EXISTS transaccion_courier (
	idTransC INT AUTO_INCREMENT PRIMARY KEY,
	idFormulario INT NOT NULL REFERENCES formulario(idFormulario),
	tipoTrx VARCHAR, fechaTrx VARCHAR, tipoIdLoc VARCHAR, numIdLoc VARCHAR, razSocialLoc VARCHAR,
	dirLoc VARCHAR, provLoc VARCHAR, cantLoc VARCHAR, telfLoc VARCHAR, nomExt VARCHAR, pais VARCHAR,
	motTrx VARCHAR, motTrxTc VARCHAR, exent VARCHAR, montoTrx NUMERIC(18,2), entidadTrx VARCHAR,
	rucEnt VARCHAR, revTrx VARCHAR, trxImp VARCHAR, regisBce VARCHAR, fechaBCE VARCHAR,
	montoExent NUMERIC(18,2), isd NUMERIC(18,2), contReas VARCHAR, numExe VARCHAR
);

CREATE TABLE IF NOT EXISTS reverso_courier (
	idRevC INT AUTO_INCREMENT PRIMARY KEY,
	idFormulario INT NOT NULL REFERENCES formulario(idFormulario),
	tipoTrxRev VARCHAR, fechaTrxOrig VARCHAR, fechaRev VARCHAR, montoRev NUMERIC(18,2),
	tipoIdRev VARCHAR, numIdRev VARCHAR, nomEcuaRev VARCHAR, nomExtRev VARCHAR, paisRev VARCHAR,
	motTrxRev VARCHAR, motTrxTcRev VARCHAR, exentRev VARCHAR, montoExentRev NUMERIC(18,2),
	montoGrav NUMERIC(18,2), isdRev NUMERIC(18,2)
);
